package com.velnetia.opentools.util.getopt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/** Toplevel class for ArgEater aggregations.
 * This class is used to declare a set of arguments matching the entire command line.
 * It provides commmon-line parsing and automatic printing of usages for such a command.
 * It also switches on the GUI when a GUI trigger option is given.
 */

public class GetOptSpec {
    /** Constant used as a return value for parse/parseWithCmdFile */
    public final static Boolean OK = new Boolean(true);

    /** Name of command */
    private String name;
    /** Description */
    private String description;
    /** The ArgEaters, usually Options, but may be a FixedString that is printed as is in usage. */
    protected ArgEater[] argEaters;
    /** Indentation level. */
    protected int indent;
    /** Indentation direction. */
    protected boolean leftAligned;
    /* option in argEaters that represents the gui trigger (null if absent).
     * */
    private Option guiTrigger;
    /* Panel holding the argument components */
    private GetOptContainer getOptPanel;
    /* Actual dialog */
    private GetOptDialog dialog;

    /** Return a string representing the usage this corresponding to argEater,
     * assuming this is the first argument in the command line, ie no command name
     * is printed before this argument.
     * @param detailed Print whole help text about various options.
     * @param argEaters The starting point for the usage.
     * @param indent Indentation level for usages.
     * @param leftAligned Indentation direction, used in detailed aggregations.
     * @return String containing useage.
     */
    public static String usageFor(boolean detailed, ArgEater[] argEaters,
				  int indent, boolean leftAligned) {
	PrintContext context = new PrintContext(0, indent, leftAligned);

	if (!detailed) {
	    /* Just print a short form */
	    for (int i = 0; i < argEaters.length; i++)
		argEaters[i].print(context);
	} else {
	    /* print a bit more verbose help */
	    context.type = PrintContext.LONG_USAGE;
	    for (int i = 0; i < argEaters.length; i++)
		argEaters[i].print(context);
	}
	return context.buffer.toString();
    }

    /** Return name of command */
    public String getName() {
	return name;
    }

    /** Return description of command */
    public String getDescription() {
	return description;
    }

    /** Return a string representing the usage this ArgEater produces.
     * @param detailed detailed description rather than short usage.
     * @return String representing the usage for this option.
     */
    public String usage(boolean detailed) {
	PrintContext context = new PrintContext(0, indent, leftAligned);
	context.buffer.append(GetOpt.NLS.format("\4\2\1\023usage:"));
	context.buffer.append(' ');
	context.buffer.append(name);
	context.buffer.append(' ');
	for (int i = 0; i < argEaters.length; i++) {
	    argEaters[i].print(context);
	}
	context.buffer.append('\n');

	if (detailed) {
	    context.buffer.append('\n');
	    context.buffer.append(GetOpt.NLS.format("\4\2\1\024options:"));
	    context.buffer.append('\n');
	    /* detailed help text */
	    context.type = PrintContext.LONG_USAGE;
	    for (int i = 0; i < argEaters.length; i++)
		argEaters[i].print(context);
	}
	if (description != null) {
	    context.buffer.append('\n');
	    context.buffer.append(description);
	    context.buffer.append('\n');
	}

	return context.buffer.toString();
    }

    /** This function should be redefined by users that do not
     * want to call System.exit; its result is the return value for
     * parse in this particular case.  The default behavior is to
     * print the message on System.err and call System.exit. */

    public Object exit(String msg) {
	int len = msg.length();
	String suffix = "";
	if (len > 0 && msg.charAt(len-1) != '\n')
	    suffix = "\n";
	if (!msg.startsWith(GetOpt.NLS.format("\4\2\1\023usage:"))) {
	    System.err.print(name + ": " + msg + suffix);
	    System.exit(1);
	} else {
	    System.err.print(msg + suffix);
	    System.exit(0);
	}
	return GetOptSpec.OK;
    }

    /**
     * Checks for a command file pointed to by location <code>index</code>
     * in <code>args</code>.  If present, expand <code>args</code>
     * into a new array that is returned.  Otherwise, return <code>args</code>
     * as such.
     * @param args  The arguments to check for a command file.
     * @param index The place of a potential command file in command
     *              line arguments.
     * @return Either <code>args</code> or an expanded command line.
     * @exception IOException when underlying I/O error occurs.
     */

    public static String[] checkCmdFile (String[] args, int index)
	throws IOException
    {
	if (args.length <= index || !args [index].startsWith ("@"))
	    return args;

	FileInputStream fis = null;
	try {
	    File f = new File (args[index].substring(1));
	    byte[] result = new byte [(int)f.length()];
	    fis = new FileInputStream (f);
	    fis.read (result);

	    Vector v = ArgEater.splitIntoArgv (new String (result));
	    String ret[] = new String [index + v.size()];
	    System.arraycopy (args, 0, ret, 0, index);

	    for (int i = 0, n = v.size();
		 i < n;
		 ++i) {
		ret [index++] = (String)v.elementAt(i);
	    }
	    return ret;
	}
	finally {
	    try {
		fis.close ();
	    }
	    catch (Exception e) {
	    }
	}
    }

    /**
     * Writes out a command file for the command just invoked, i.e.
     * argEaters.
     * @exception IOException when underlying I/O error occurs.
     */

    public void writeCmdFile (OutputStream os)
	throws IOException
    {
	PrintWriter pw = null;
	try {
	    pw = new PrintWriter (os);
	    pw.println (commandLine());
	}
	finally {
	    try {
		pw.close ();
	    }
	    catch (Exception e) {
	    }
	}
    }

    /**
     * Checks the command line for a command file.  If there is one,
     * it is expanded, and the command line is parsed using arguments
     * from the command file.
     * If the previous command included an option which argument is a file,
     * the current command is written to this file.
     * The command file option in <code>args</code> should be
     * the rightmost one for the previous command file to be expanded.
     * @param args  The arguments to check for a command file.
     * @param cmdFileOption The option whose file argument receives the command line.
     * @return <code>OK</code> on normal completion,
     *         any other object (such as an error message if <code>String</code>)
     *         on failure.
     * @exception IOException when underlying I/O error occurs.
     */

    public synchronized Object parseWithCmdFile (String[] args, Option cmdFileOption)
	throws IOException
    {
	int from = 0;
	if (args.length > 0 && guiTrigger != null) {
	    boolean guiOption = false;
	    try {
		guiOption =
		    args.length > 0
		    && guiTrigger.matchLongOption (args[0]) >= Option.ABBREVMATCH;
	    }
	    catch (GetOptException drop) {}

	    from =
		(guiOption
		 || args [0].equals ("-"+guiTrigger.shortName)
		 ? 1
		 : 0);
	}
	Object res = parse (checkCmdFile (args, from));
	if (cmdFileOption.isSet() && cmdFileOption.getArgSpec() instanceof FileData)
	    writeCmdFile (((FileData)cmdFileOption.getArgSpec()).getOutputStream());
	return res;
    }

    /** Parse argv as a command line using the current option
     * definition. If an error occurs during the parse, an error is
     * raised by calling exit with an appropriate String object. Use
     * this option carefully in GUI applications. Normally, what is
     * returned is a <code>Boolean</code> with value <tt>true</tt>
     * (actually one of <code>GetOptSpec.OK</code>), but when
     * GetOptSpec.exit is redefined it may return any object.
     *
     * @param args The command line as passed to <code>main</code>.
     * @return Command-specific returned value.
     */
    public synchronized Object parse(String[] args) {
	Vector v = new Vector();
	for (int i = 0; i < args.length; i++)
	    v.addElement(args[i]);
	return parse(v);
    }

    /** Parse argv as a command line using the current option
     * definition. If an error occurs during the parse, an error is
     * raised by calling exit with an appropriate String object. Use
     * this option carefully in GUI applications. Normally, what is
     * returned is a <code>Boolean</code> with value <tt>true</tt>
     * (actually one of <code>GetOptSpec.OK</code>), but when
     * GetOptSpec.exit is redefined it may return any object.
     *
     * @param args The command line as passed to <code>main</code>.
     * @return Command-specific returned value.
     */
    public synchronized Object parse(Vector args) {
	/* Reset all the entries */
	for (int i = 0; i < argEaters.length; i++)
	    argEaters[i].reset();
	/* Do a first pass and lookup the GUI trigger alone on the command
	 * line; errors in this first pass are ignored and the full parse
	 * below reports them.
	 */
	boolean guiOnly = false;
	try {
	    if (guiTrigger != null && args.size() == 1 && guiTrigger.parse(args,0) == 1)
		guiOnly = true; /* skip non-gui checks */
	} catch (GetOptException exc) {
	}
	if (!guiOnly) {
	    try {
		/* Parse the arguments remaining */
		int position = 0;
		for (int i = 0; i < argEaters.length; i++) {
		    position = argEaters[i].parse(args, position);
		}
		if (position < args.size())
		    return exit(GetOpt.NLS.format("\4\2\1\025unexpected argument {0}", args.elementAt(position)));
	    } catch (GetOptHelpException exc) {
		if (exc.argSpec == null)
		    return exit(usage(exc.detailed));
		else {
		    PrintContext context = new PrintContext(0, indent, leftAligned);
		    context.buffer.append(GetOpt.NLS.format("\4\2\1\023usage:"));
		    context.buffer.append(' ');
		    context.buffer.append(name);
		    context.buffer.append(" ...");
		    exc.argSpec.print(context);
		    context.buffer.append('\n');

		    if (exc.detailed) {
			context.buffer.append('\n');
			context.buffer.append(GetOpt.NLS.format("\4\2\1\024options:"));
			context.buffer.append('\n');
			/* detailed help text */
			context.type = PrintContext.LONG_USAGE;
			exc.argSpec.print(context);
		    }
		    return exit(context.buffer.toString());
		}
	    } catch (GetOptException exc) {
		return exit(exc.getMessage());
	    }
	}

	/* if GUI sensitive, will launch dialog and
	 * wait until it is ended. */
	if (guiTrigger != null && guiTrigger.isSet()) {
	    Object res = runDialog();
	    /* echo the resulting command line */
	    System.err.println(name + " " + commandLine());
	    return res;
	} else {
	    /* Verify consistency */
	    String result = checkConsistency();
	    if (result != null)
		return result;
	}
	return GetOptSpec.OK;
    }

    /** Runs the GUI dialog until it is aborted or the arguments are consistent.
     */
    public Object runDialog() {
	String result;

	makeGetOptPanel();
	dialog.startDialog();

	while(true) {
	    result = dialog.dialogEnded(true);
	    if (result.equals(GetOptDialog.ABORTED)) {
		dialog.stopDialog();
		return exit(result);
	    }
	    String error;
	    if ((error = checkConsistency()) == null) {
		dialog.stopDialog();
		return GetOptSpec.OK;
	    }
	    dialog.continueDialog(error);
	}
    }

    /** Allow the user to calls this to cancel a GUI based dialog. This should only be
     * invoked while running the dialog, from another thread.
     */
    public void cancelDialog() {
	dialog.stopDialog();
    }

    /** Get a vector representing the command line produced by this command
     * specification. The command name itself is excluded from the vector. */
    public synchronized Vector getArgv() {
	Vector args = new Vector();
	for (int i = 0; i < argEaters.length; i++) {
	    argEaters[i].addToArgv(args);
	}
	return args;
    }

    /** Create a string representing a command line produced by this command
     * specification.  The command name itself is excluded. */
    public String commandLine() {
	return ArgEater.joinArgv(getArgv());
    }

    /** Construct a panel intended to be included in a GUI window.
     */
    public synchronized GetOptContainer makeGetOptPanel() {
	if (getOptPanel == null) {
	    getOptPanel = new GetOptContainer();
	    for (int i = 0; i < argEaters.length; i++) {
		argEaters[i].addPanels(getOptPanel);
	    }
	    if (dialog != null)
		dialog.initDialog(this);
	}
	return getOptPanel;
    }

    /** Method used to signal problems while creating the dialog.
     * Users should use checkConsistency to call this at appropriate times.
     *
     * @param message should explain what is going wrong as clearly as possible
     * @param mnemos a list of mnemonics for options that were involved
     * (may be null)
     */
    protected synchronized void isInconsistent(String message, ArgEater[] mnemos) {
	if (getOptPanel != null) {
	    getOptPanel.setError(message, mnemos);
	} else {
	    if (mnemos != null) {
		StringBuffer buffer = new StringBuffer();
		String sep = "";
		/* Message for inconsistent arguments, prefixed by
		 * corresponding mnemos. */
		buffer.append(GetOpt.NLS.format("\4\2\1\026inconsistent arguments "));
		for (int i = 0; i < mnemos.length; i++) {
		    buffer.append(sep);
		    buffer.append(mnemos[i].getMnemo());
		    sep = ", ";
		}
		buffer.append(": ");
		buffer.append(message);
		message = buffer.toString();
	    }
	    exit(message);
	}
    }

    /** At this time all definitions have been checked individually,
     * here we can complain or report any inconsistency. This method is called
     * while currently parsing.
     * Return a <tt>null</tt> String when the current arguments
     * are valid, any other string otherwise.
     * The default behavior for this method is to always return <tt>null</tt>.
     */
    public synchronized String checkConsistency() {
	return null;
    }

    /** Actual constructor body for GetOptSpec and its derivate classes.
     * */
    public void init(String progName, String comment, ArgEater[] argEaters,
		     int indent, boolean lAlign, Option guiTrigger,
		     GetOptDialog guiDialog) {
	name = progName;
	description = comment;
	this.argEaters = argEaters;
	this.indent = indent;
	this.leftAligned = lAlign;
	this.guiTrigger = guiTrigger;
	dialog = guiDialog;
	/* Build a window iff there is no dialog and there is a guiTrigger option */
	if (dialog == null && guiTrigger != null)
	    dialog = new GetOptWindow();
    }

    /** Construct an aggregation without any GUI trigger option
     * @param progName name of command.
     * @param comment description of command.
     * @param argEaters list of arguments.
     * @param indent number of characters to be used for indentation at each level.
     * @param lAlign generate a left aligned version of the arguments.
     */
    public GetOptSpec(String progName, String comment, ArgEater[] argEaters,
		      int indent, boolean lAlign) {
	this(progName, comment, argEaters, indent, lAlign, null, null);
    }

    /** Construct an aggregation.
     * @param progName name of command.
     * @param comment description of command.
     * @param argEaters list of arguments.
     * @param indent number of characters to be used for indentation at each level.
     * @param lAlign generate a left aligned version of the arguments.
     * @param guiTrigger option that launches the GUI (may be null).
     * @param dialog dialog to use for the GUI (may be null).
     */
    public GetOptSpec(String progName, String comment, ArgEater[] argEaters,
		      int indent, boolean lAlign, Option guiTrigger, GetOptDialog dialog) {
	init(progName, comment, argEaters, indent, lAlign, guiTrigger, dialog);
    }

    /** Empty constructor; init should be called afterwards. */
    public GetOptSpec() { }
}
