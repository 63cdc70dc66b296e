/*
 * Builds an option set and a list of up to three words, hands both to a GetOptSpec, and lets
 * parseWithCmdFile fill the data objects from the arguments, or from the dialog on --gui. Each
 * Option wraps one data object, and the prints read the values back from those objects, so they
 * show nothing useful until parsing has run.
 */
import com.velnetia.opentools.util.getopt.*;

import java.awt.GraphicsEnvironment;

/**
 * Declares a command with GetOptSpec, parses its arguments (or opens the dialog on --gui),
 * then prints each value and the command line that gives them.
 */
public class GetOptExample {
    public static void main(String[] args) throws Exception {
        Option verbose = new Option("--verbose", 'v', "print more", null);
        // count defaults to 1 and must lie between 1 and 10, as the dialog test's range error and
        // reset value for the same arguments show.
        IntegerData countData = new IntegerData("N", null, 1, 1, 10, null, null);
        KeywordData modeData = new KeywordData(null, null, new String[] {"text", "tree", "html"}, true, true);
        FileData outData = new FileData("FILE", null, null, true, FileData.PLAINFILE);
        DateData dateData = new DateData(null, "DATE", null);
        Option output = new Option("--output=", 'o', "file the command line is written to", outData);
        Option gui = new GUITrigger();
        OptionSet options = new OptionSet(new Option[] {
            new HelpOption(), gui, verbose,
            new Option("--count=", 'n', "how many times, 1 to 10", countData),
            new Option("--mode=", 'm', "output mode: text, tree or html", modeData),
            output,
            new Option("--date=", 'd', null, dateData)
        }, "options");
        // Between zero and three WORD arguments are accepted, and each one is a StringData.
        ArgList words = new ArgList("WORD", "words to print", new StringData("WORD", null, null), 0, 3, false);

        // a spec with a GUI trigger makes its window at once, which needs a display
        GetOptSpec spec = new GetOptSpec("GetOptExample", "Prints the values it is given.",
                                         new ArgEater[] {options, words}, 16, true,
                                         GraphicsEnvironment.isHeadless() ? null : gui, null);
        // output is passed in as the option whose file value receives the command line, as its
        // description says.
        spec.parseWithCmdFile(args, output);

        System.out.println("verbose: " + verbose.isSet());
        System.out.println("count:   " + countData.getInt());
        System.out.println("mode:    " + modeData.getString());
        // outData is read only when --output was given; otherwise a dash is printed.
        System.out.println("output:  " + (output.isSet() ? outData.getString() : "-"));
        System.out.println("date:    " + dateData.getString() + " = " + dateData.getDate());
        System.out.println("words:   " + words.getValue());
        System.out.println("command line: " + spec.commandLine());
        // An explicit exit ends the JVM even when the GUI trigger has left an AWT window thread
        // running.
        System.exit(0);
    }
}
