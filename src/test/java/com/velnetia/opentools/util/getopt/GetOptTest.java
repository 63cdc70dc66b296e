/*
 * Exercises the command-line parser end to end: each test builds options, data holders and
 * argument patterns, feeds string arrays through a spec, then checks the returned status or
 * message, the parsed values and the regenerated command line. A spec subclass captures the exit
 * message so refusals can be asserted in-process, while the exit codes are checked by running a
 * separate JVM. Parsing the same spec again reuses the same holders, so each parse must clear what
 * the previous one set.
 */
package com.velnetia.opentools.util.getopt;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GetOptTest {

    /**
     * Gives each test its own scratch directory for files, folders and command files, removed
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A spec whose exit hands the message back instead of ending the process. */
    static class Spec extends GetOptSpec {
        /**
         * Holds the last message passed to exit, cleared by run before each parse so a stale
         * refusal cannot satisfy a later assertion.
         */
        String message;

        Spec(ArgEater... eaters) {
            super("cmd", "A test command.", eaters, 16, true);
        }

        /**
         * Returns the message instead of ending the process, so a refused parse yields its error
         * text and the help options yield their usage text as parse's result.
         */
        public Object exit(String msg) {
            message = msg;
            return msg;
        }

        Object run(String... args) {
            message = null;
            return parse(args);
        }
    }

    /**
     * JUnit creates a new test instance per test method, so these shared holders start unset in
     * every test but keep their state across parses within one test.
     */
    Option verbose = new Option("--verbose", 'v', "be verbose", null);
    /**
     * Accepts only 1 to 10, as the refusal of 11 and the alias test's refusal of 0 show.
     */
    IntegerData count = new IntegerData("N", null, 1, 1, 10, null, null);
    /**
     * Keywords match by unique prefix: "tr" selects tree, while "t" is refused as ambiguous
     * between text and tree.
     */
    KeywordData mode = new KeywordData(null, "output mode:", new String[] {"text", "tree", "html"}, true, false);
    /**
     * PLAINFILE makes a directory path fail with "is not a plain file".
     */
    FileData out = new FileData("FILE", null, null, true, FileData.PLAINFILE);
    DateData date = new DateData(null, "DATE", null);
    Option output = new Option("--output=", 'o', "output file", out);
    OptionSet options = new OptionSet(new Option[] {
        new HelpOption(), verbose,
        new Option("--count=", 'n', "how many", count),
        new Option("--color", 'c', "use colors", null),
        new Option("--mode=", 'm', null, mode),
        output,
        new Option("--date=", 'd', null, date)
    }, "options");
    /**
     * Takes zero to two words, so a third positional argument is refused with "at most 2 WORD
     * allowed".
     */
    ArgList words = new ArgList("WORD", "words", new StringData("WORD", null, null), 0, 2, false);
    Spec spec = new Spec(options, words);

    /**
     * Unchecked cast; the list's value holds the parsed words as strings.
     */
    static List<String> values(ArgList list) {
        return (List<String>) list.getValue();
    }

    @Test
    public void helpGivesTheUsageOrTheDetailedHelp() {
        // The short form yields only the usage; the checks below assert it puts each option and
        // its mnemonic on one line, with no section header and no doubled or padded spacing.
        String usage = (String) spec.run("-h");
        assertTrue(usage, usage.startsWith("usage: cmd [-h|--help] [-v|--verbose] [-n|--count=N] [-c|--color]"
                                           + " [-m|--mode={text|tree|html}] [-o|--output=FILE] [-d|--date=DATE] WORD...\n"));
        assertFalse(usage, usage.contains("options:"));
        assertFalse(usage, usage.contains("  ") || usage.contains("[ "));

        String help = (String) spec.run("--help");
        // The detailed help repeats the first usage line, then adds the descriptions and ends with
        // the command's description.
        assertTrue(help, help.startsWith(usage.substring(0, usage.indexOf('\n'))));
        for (String text : new String[] {"options:", "print the usage", "be verbose", "how many", "use colors",
                                         "output mode: text tree html", "output file", "a date in one of the known formats", "words"})
            assertTrue(text, help.contains(text));
        assertTrue(help.endsWith("\nA test command.\n"));
    }

    /**
     * Runs examples/GetOptExample.java in source-file mode with target/classes on the class path,
     * so it needs compiled classes and the project root as working directory; the assertion fails
     * if the process has not ended within 60 seconds.
     */
    static Process example(String... args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> cmd = new java.util.ArrayList<>(List.of(java, "-cp", "target/classes", "examples/GetOptExample.java"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p;
    }

    static String stderr(Process p) throws Exception {
        return new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void exitEndsUsageWithZeroAndErrorsWithOne() throws Exception {
        Process help = example("--help");
        assertEquals(0, help.exitValue());
        assertTrue(stderr(help).startsWith("usage: GetOptExample [-h|--help]"));

        Process bad = example("--count=11");
        assertEquals(1, bad.exitValue());
        assertEquals("GetOptExample: N: 11 is not between 1 and 10\n", stderr(bad));
    }

    @Test
    public void goodInputSetsEveryValueAndItsCommandLineParsesBack() throws Exception {
        String file = new File(tmp.getRoot(), "out.txt").getPath();
        // "-vn3" bundles -v with -n and its attached value 3, "--mo=tr" abbreviates both the
        // option and the keyword, and "--output" takes the next argument as its value.
        assertSame(GetOptSpec.OK, spec.run("-vn3", "--mo=tr", "--output", file, "--date=2024-05-06 10:30", "a", "b"));
        String line = spec.commandLine();
        // The regenerated line uses full option names and canonical values, and quotes the
        // argument whose text contains a space.
        assertEquals("--verbose --count=3 --mode=tree --output=" + file + " \"--date=2024-05-06 10:30\" a b", line);

        // The first pass checks the values from the original arguments; the second checks them
        // after reparsing the regenerated line, proving the line round-trips.
        for (int i = 0; i < 2; i++) {
            assertTrue(verbose.isSet());
            assertEquals(3, count.getInt());
            assertEquals("tree", mode.getString());
            assertEquals(file, out.getString());
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 10:30"), date.getDate());
            assertEquals(List.of("a", "b"), values(words));
            assertSame(GetOptSpec.OK, spec.parse(ArgEater.splitIntoArgv(line)));
        }

        // "--" ends option parsing, so "-x" and "--y" become words; verbose reads false because
        // this parse reset the earlier -v.
        assertSame(GetOptSpec.OK, spec.run("--count", "7", "--", "-x", "--y"));
        assertEquals(7, count.getInt());
        assertFalse(verbose.isSet());
        assertEquals(List.of("-x", "--y"), values(words));
        // A lone "-" is taken as a word, not an option.
        assertSame(GetOptSpec.OK, spec.run("-v", "-", "x"));
        assertEquals(List.of("-", "x"), values(words));
        // "now" stands for the current time, so the parsed date must lie within a minute of the
        // clock.
        assertSame(GetOptSpec.OK, spec.run("-d", "now"));
        assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void badInputIsRefusedWithItsMessage() throws Exception {
        String dir = tmp.getRoot().getPath();
        // Each row holds the expected message first and the arguments after it.
        String[][] cases = {
            {"unknown option -x", "-x"},
            {"unknown option --bogus", "--bogus"},
            {"--count= needs an argument", "-n"},
            {"N: 11 is not between 1 and 10", "--count=11"},
            {"N: java.lang.NumberFormatException: For input string: \"x\"", "-nx"},
            {"{text|tree|html}: not one of text tree html", "--mode=zzz"},
            {"{text|tree|html}: t is ambiguous, text or tree", "-mt"},
            {"--co is ambiguous, --color or --count=", "--co"},
            {"FILE: " + dir + " is not a plain file", "-o", dir},
            {"date in none of the formats yyyy-MM-dd HH:mm:ss|yyyy-MM-dd HH:mm|yyyy-MM-dd", "-d", "May 6"},
            {"at most 2 WORD allowed", "a", "b", "c"},
            {"unexpected argument b", "a", "--", "b"},
        };
        for (String[] c : cases) {
            String[] args = java.util.Arrays.copyOfRange(c, 1, c.length);
            // The refusal text comes back both as parse's result and through exit, which stores it
            // in message.
            assertEquals(c[0], spec.run(args));
            assertEquals(c[0], spec.message);
        }
    }

    @Test
    public void commandFilesExpandAndAreWritten() throws Exception {
        File cmd = tmp.newFile("cmd.txt");
        // The file spreads arguments over lines and groups "two words" with single quotes into one
        // argument.
        Files.writeString(cmd.toPath(), "-v --count=4\n'two words'\n");
        assertSame(GetOptSpec.OK, spec.parseWithCmdFile(new String[] {"@" + cmd}, output));
        assertTrue(verbose.isSet());
        assertEquals(4, count.getInt());
        assertEquals(List.of("two words"), values(words));

        File written = new File(tmp.getRoot(), "written.txt");
        spec.parseWithCmdFile(new String[] {"-vn4", "--output=" + written, "two words", "w"}, output);
        assertEquals("--verbose --count=4 --output=" + written + " \"two words\" w\n",
                     Files.readString(written.toPath()).replace(System.lineSeparator(), "\n"));
        // Reading the written file back through "@" must restore the same count and words.
        assertSame(GetOptSpec.OK, spec.parseWithCmdFile(new String[] {"@" + written}, output));
        assertEquals(4, count.getInt());
        assertEquals(List.of("two words", "w"), values(words));
    }

    @Test
    public void alternativesAndBlocksParseOrRefuse() {
        // Tries the alternatives in order: "42" fits the number at index 0, "no" is a prefix of
        // none at index 1, and "zzz" fits neither and lists them all.
        ArgSet set = new ArgSet(new ArgEater[] {
            new IntegerData("N", null, 0, 0, 99, null, null),
            new KeywordData(null, null, new String[] {"all", "none"}, true, false)
        }, "a number or a keyword", true, false);
        Spec s = new Spec(set);
        assertSame(GetOptSpec.OK, s.run("42"));
        assertEquals(0, set.getSelectedIndex());
        assertSame(GetOptSpec.OK, s.run("no"));
        assertEquals(1, set.getSelectedIndex());
        assertEquals("zzz matches none of:\n   N\n   {all|none}", s.run("zzz"));
        assertEquals("unexpected argument 5", s.run("4", "5"));
        // what follows a choice is left to the next patterns, unless the choice eats all
        assertSame(GetOptSpec.OK, new Spec(set, new StringData("NAME", null, null)).run("4", "x"));
        // With the last flag set, the chosen alternative must consume everything, so the extra "5"
        // is reported under N instead of left for later patterns.
        ArgSet all = new ArgSet(new ArgEater[] {new IntegerData("N", null, 0, 0, 99, null, null)}, null, true, true);
        assertEquals("N: unexpected 5", new Spec(all).run("4", "5"));
        // After reset, setting the set's own value back must still leave no alternative selected.
        set.reset();
        set.setValue(set.getValue());
        assertNull(set.getSelectedArg());

        Option text = new Option("--text", 't', null, null), html = new Option("--html", 'H', null, null);
        // Groups mutually exclusive options: one selects its index, both together are refused.
        AltOpts alt = new AltOpts(new Option[] {text, html}, "format", false, false);
        s = new Spec(new OptionSet(new Option[] {verbose, alt}, "options"));
        assertSame(GetOptSpec.OK, s.run("-v", "--html"));
        assertEquals(1, alt.getSelectedIndex());
        assertTrue(html.isSet());
        assertEquals("-t|--text and -H|--html cannot be used together", s.run("-t", "-H"));

        // The first two eaters are required and the third optional, so nArgs counts what was
        // given, "a" alone lacks DST, and the mnemonic brackets N.
        ArgBlock block = new ArgBlock(new ArgEater[] {
            new StringData("SRC", null, null), new StringData("DST", null, null),
            new IntegerData("N", null, 1, 1, 9, null, null)}, "copy", 2, false);
        s = new Spec(block);
        assertSame(GetOptSpec.OK, s.run("a", "b"));
        assertEquals(2, block.nArgs());
        assertSame(GetOptSpec.OK, s.run("a", "b", "3"));
        assertEquals(3, block.nArgs());
        assertEquals("missing DST", s.run("a"));
        assertEquals("SRC DST [N]", block.getMnemo());
    }

    @Test
    public void subCommandsAliasesPathsAndRealsParseOrRefuse() throws Exception {
        IntegerData id = new IntegerData("ID", null, 0, 0, 99, null, null);
        StringData name = new StringData("NAME", null, null);
        // The keyword picks the command and the eater at the same index parses what follows: "rem"
        // selects remove, index 1, whose ID then takes 12.
        SubCmds cmds = new SubCmds(new KeywordData("COMMAND", null, new String[] {"add", "remove"}, true, false),
                                   new ArgEater[] {name, id});
        Spec s = new Spec(cmds);
        assertSame(GetOptSpec.OK, s.run("rem", "12"));
        assertEquals(1, cmds.getSelectedCmdIndex());
        assertEquals(12, id.getInt());
        assertEquals("COMMAND: not one of add remove", s.run("list"));
        assertEquals("ID: 123 is not between 0 and 99", s.run("remove", "123"));
        String usage = s.usage(false);
        assertTrue(usage, usage.startsWith("usage: cmd COMMAND ...\nwhere COMMAND is one of:\n    add NAME\n    remove ID\n"));

        Option countOption = new Option("--count=", 'n', "how many", count);
        // An alias forwards to its target, so the regenerated line shows only the targets and
        // "-N0" fails the count's own range check.
        AliasOption alias = new AliasOption("--number=", 'N', null, countOption);
        AliasOption loud = new AliasOption("--loud", 'l', null, verbose);
        s = new Spec(new OptionSet(new Option[] {countOption, verbose, alias, loud}, "options"));
        assertEquals("alias for --count=", alias.getDescription());
        assertSame(GetOptSpec.OK, s.run("--number=5", "-l"));
        assertEquals(5, count.getInt());
        assertTrue(countOption.isSet() && verbose.isSet());
        assertEquals("--count=5 --verbose", s.commandLine());
        assertEquals("N: 0 is not between 1 and 10", s.run("-N0"));

        File a = tmp.newFolder("a"), b = tmp.newFolder("b");
        // Path elements may be separated by ":" or ";" here, and each must be an existing
        // directory; refusals are labelled pathElement.
        PathData path = new PathData(null, "folders", "", FileData.EXISTS | FileData.DIRECTORY, null);
        s = new Spec(path);
        assertSame(GetOptSpec.OK, s.run(a + ":" + b));
        assertArrayEquals(new File[] {a, b}, path.getPath());
        File missing = new File(tmp.getRoot(), "missing");
        assertEquals("pathElement: " + missing + " does not exist", s.run(a + ";" + missing));
        // The file is created while the argument is built, so the path exists but is not a
        // directory.
        assertEquals("pathElement: " + tmp.newFile("f") + " is not a directory", s.run(tmp.getRoot() + "/f"));

        // The suffix k multiplies by 1000: "0.005k" becomes 5.0, inside -1 to 10, while "0.02k"
        // becomes 20 and is refused, quoting the text as typed.
        RealData real = new RealData("X", null, 1.0, -1.0, 10.0, new String[] {"k"}, new double[] {1000.0});
        s = new Spec(real);
        assertSame(GetOptSpec.OK, s.run("-2.5e-1"));
        assertEquals(-0.25, real.getReal(), 0.0);
        assertEquals("X: 0.02k is not between -1 and 10", s.run("0.02k"));
        assertSame(GetOptSpec.OK, s.run("0.005k"));
        assertEquals(5.0, real.getReal(), 1e-9);
        // When the lower and upper bounds are equal, a refusal reads "is not 2".
        RealData exact = new RealData("Y", null, 2.0, 2.0, 2.0, null, null);
        assertEquals("Y: 3 is not 2", new Spec(exact).run("3"));
        // With Long.MAX_VALUE as the upper bound, only the lower limit is reported, and
        // hexadecimal "0xff" is accepted as 255.
        IntegerData atLeast = new IntegerData("M", null, 5, 5, Long.MAX_VALUE, null, null);
        assertEquals("M: 4 is below 5", new Spec(atLeast).run("4"));
        assertSame(GetOptSpec.OK, new Spec(atLeast).run("0xff"));
        assertEquals(BigInteger.valueOf(255), atLeast.getInteger());
    }

    @Test
    public void listsOfNumbersKeepEachItem() {
        // Each list item gets its own IntegerData, read back by position with getNthArg.
        ArgList ids = new ArgList("ID", null, new IntegerData("ID", null, 0, 0, 99, null, null), 1, 3, true);
        Spec s = new Spec(new SubCmds(new KeywordData(null, null, new String[] {"add", "remove"}, true, false),
                                      new ArgEater[] {new StringData("NAME", null, null), ids}));
        assertSame(GetOptSpec.OK, s.run("remove", "3", "7"));
        assertEquals("remove 3 7", s.commandLine());
        assertEquals(3, ((IntegerData) ids.getNthArg(0, null)).getInt());
        assertEquals(7, ((IntegerData) ids.getNthArg(1, null)).getInt());

        ArgList reals = new ArgList("R", null, new RealData("R", null, 0.0, -10.0, 10.0, null, null), 0, 3, false);
        s = new Spec(new OptionSet(new Option[] {new Option("--r=", 'r', null, reals)}, "options"));
        // The option's value is a list, so both numbers after -r are eaten by it.
        assertSame(GetOptSpec.OK, s.run("-r", "1.5", "2.5"));
        assertEquals(1.5, ((RealData) reals.getNthArg(0, null)).getReal(), 0.0);
        assertEquals(2.5, ((RealData) reals.getNthArg(1, null)).getReal(), 0.0);
    }
}
