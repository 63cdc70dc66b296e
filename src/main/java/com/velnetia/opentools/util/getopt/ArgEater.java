/*
 * Base type for everything that consumes command-line words. parse takes the word vector and a
 * start index and returns the index after the words it used. The other members expose, print,
 * rebuild and display the parsed state. Static helpers quote one word, join a vector into a line
 * and split a line into words. Two shared markers let a block or list that stopped short record
 * where it ended, and joinArgv drops them when redundant.
 */
package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * A class that can parse a command-line argument.
 */
public
abstract class ArgEater {

    public static String quoteArg(String arg, StringBuffer buf) {
        // Whitespace or a backslash forces quoting. Otherwise a word with no quote character is
        // written bare, and an empty word becomes a pair of double quotes.
        boolean needsQuote = (arg.indexOf(' ') >= 0
                              || arg.indexOf('\t') >= 0
                              || arg.indexOf('\n') >= 0
                              || arg.indexOf('\r') >= 0
                              || arg.indexOf('\\') >= 0);
        boolean noSingle = !needsQuote && arg.indexOf('\'') < 0;
        boolean noDouble = !needsQuote && arg.indexOf('"') < 0;
        if (noSingle && noDouble) {
            if (arg.length() == 0)
                arg = "\"\"";
            if (buf == null)
                return arg;
            buf.append(arg);
            return null;
        }
        // With a null buf the result is returned as a string. Otherwise it is appended to buf and
        // null is returned.
        boolean returnBuffer = (buf == null);
        if (returnBuffer)
            buf = new StringBuffer();
        // Single quotes are used only for a word that needs no quoting but contains a double
        // quote; all others use double quotes. Inside, the quote character and backslash get a
        // backslash, so say "hi" becomes "say \"hi\"".
        char quoteChar = noSingle ? '\'' : '"';
        buf.append(quoteChar);
        for (int i = 0, len = arg.length(); i < len; i++) {
            char c = arg.charAt(i);
            if (c == quoteChar || c == '\\')
                buf.append('\\');
            buf.append(c);
        }
        buf.append(quoteChar);
        if (returnBuffer)
            return buf.toString();
        return null;
    }

    public static String joinArgv(Vector argv) {
        String separator = "";
        StringBuffer buf = new StringBuffer();
        for (int index = 0, len = argv.size(); index < len; index++) {
            Object arg = argv.elementAt(index);
            String str = arg.toString();
            // A marker in the last position is never written.
            if ((arg.equals(DASHDASH) || arg.equals(DASHDASH_IF_NO_OPTION))
                && index + 1 == len)
                continue;
            // The conditional marker is dropped when the next word is an option such as -v, which
            // ends the block anyway. It is kept before '--' or a plain word.
            if (arg.equals(DASHDASH_IF_NO_OPTION)) {
                String nextStr = argv.elementAt(index + 1).toString();
                int nextLen = nextStr.length();
                if (!("--".compareTo(nextStr) == 0) && nextLen > 0 && nextStr.startsWith("-"))
                    continue;
            }
            buf.append(separator);
            quoteArg(str, buf);
            separator = " ";
        }
        return buf.toString();
    }

    public static Vector splitIntoArgv(String arg) {
        Vector v = new Vector();
        char endQuote = 0;
        int len = arg.length();
        StringBuffer sb = new StringBuffer();
        // Each outer pass collects one word. Whitespace outside quotes ends it, and quotes may
        // open and close anywhere inside it, so a"b c" gives the single word ab c.
        for (int index = 0; index < len; ) {
            boolean nonWhite = false;
            char c;
            while (index < len) {
                c = arg.charAt(index++);
                if (endQuote == 0 && (c == ' ' || c == '\n' || c == '\r'
                                      || c == '\t'))
                    break;
                if (endQuote != 0 && c == endQuote)
                    endQuote = 0;
                else if (c == '"' || c == '\'') {
                    endQuote = c;
                    // Seeing a quote marks the word as present, so an empty pair of quotes yields
                    // an empty word.
                    nonWhite = true;
                }
                else {
                    nonWhite = true;
                    // A backslash is allowed only inside quotes. Before the closing quote or
                    // another backslash it escapes that character; otherwise it stays literal, so
                    // "a\b" keeps its backslash.
                    if (c == '\\') {
                        if (endQuote == 0) {
                            throw new IllegalArgumentException
                                ("Backslash only in quotes allowed");
                        }
                        if (index >= len)
                            throw new IllegalArgumentException
                                ("Orphan backslash");
                        c = arg.charAt(index);
                        if (c == endQuote || c == '\\')
                            index++;
                        else
                            c = '\\';
                    }
                    sb.append(c);
                }
            }
            // The inner loop ends inside a quote only when the string is exhausted, so an open
            // quote here is unterminated.
            if (endQuote != 0) {
                throw new IllegalArgumentException
                    ("Unterminated -" + endQuote + "- quote");
            }
            if (nonWhite) {
                v.addElement(sb.toString());
                sb = new StringBuffer();
            }
        }
        return v;
    }

    public void available(Vector inputArgv, int index, int nUsed)
        throws GetOptException {
        // Throws when fewer than nUsed words remain from index.
        if (index + nUsed > inputArgv.size()) {
            throw new GetOptException(GetOpt.NLS.format("\4\2\1\004missing {0}",
                                                        getMnemo()));
        }
    }

    abstract public void reset();
    public String toString() {return getMnemo();}

    abstract public String getMnemo();
    abstract public String getDescription();
    abstract public Object getValue();
    abstract public void setValue(Object value);
    abstract public void print(PrintContext pc);
    abstract public void addToArgv(Vector argv);
    abstract public int parse(Vector inputArgv, int index)
        throws GetOptException;

    abstract public GetOptControl makeControlPanel(GetOptComponent data);
    abstract public GetOptComponent makeDataPanel();

    public void addPanels(GetOptContainer container) {
        GetOptComponent data = makeDataPanel();
        GetOptControl control = makeControlPanel(data);
        // Eaters whose control factory returns null add no panels at all.
        if (control != null) {
            container.add(control, false);
            container.add(data, true);
        }
    }

    /**
     * Shared markers that ArgBlock and ArgList append when they end before their last possible
     * argument.
     */
    public final static FakeDashDash DASHDASH = new FakeDashDash();
    public final static FakeDashDash DASHDASH_IF_NO_OPTION
        = new FakeDashDash();
}
