/*
 * Holds a group of mutually exclusive options and tracks which one was chosen, as an index into
 * options or -1 for none. Parsing matches the current word against the long names and then against
 * a one-letter short name, and hands the word to the chosen option. It fails if a second
 * alternative appears before reset. The value is a pair of the index and the chosen option's own
 * value. Usage text renders the group as {a|b} when a match is required or [a|b] when it is
 * optional.
 */
package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * A set of options, of which only one can be used.
 */
public
class AltOpts extends OptionSet {
    
    /**
     * Index of the chosen option, or -1 when none. setSelected keeps parsed state only for this
     * option.
     */
    protected int selected;
    /**
     * mustMatch makes a missing or unmatched word an error. eatAll ties a help request from the
     * chosen option to that option, and it is passed to the container when the control panel is
     * added.
     */
    protected boolean mustMatch, eatAll;

    public void reset() {
        selected = -1;
        for (int i = 0; i < options.length; i++)
            options[i].reset();
    }

    /**
     * Resets every other alternative so only the chosen one keeps its state; passing -1 resets
     * them all.
     */
    void setSelected(int opt) {
        for (int i = 0; i < options.length; i++)
            if (i != opt)
                options[i].reset();
        selected = opt;
    }

    public String getMnemo() {
        StringBuffer buf = new StringBuffer();
        int c = mustMatch ? '{' : '[';
        for (int i = 0; i < options.length; i++) {
            buf.append((char)c);
            String opt = options[i].getMnemo();
            // Long alternatives are cut at their first space, so '--output FILE NAME' (over 15
            // chars) is shown as '--output ...'.
            if (opt.length() > 15) {
                int space = opt.indexOf(' ');
                if (space > 0)
                    opt = opt.substring(0, space) + " ...";
            }
            buf.append(opt);
            c = '|';
        }
        buf.append(mustMatch ? '}' : ']');
        return buf.toString();
    }

    public Object getValue() {
        return new Object[] {
            new Integer(selected),
            selected < 0 ? null : options[selected].getValue()
        };
    }

    public void setValue(Object value) {
        Object valueArr[] = (Object[])value;
        setSelected(((Integer)valueArr[0]).intValue());
        if (selected >= 0)
            options[selected].setValue(valueArr[1]);
    }

    public ArgEater getSelectedArg() {return selected < 0 ? null : options[selected];}

    public int getSelectedIndex() {return selected;}

    public void print(PrintContext pc) {
        if (pc.type == PrintContext.LONG_USAGE) {
            for (int i = 0; i < options.length; i++)
                options[i].print(pc);
        }
        else {
            pc.softBlank();
            pc.buffer.append(getMnemo());
        }
    }

    public void addToArgv(Vector argv) {
        if (selected >= 0)
            options[selected].addToArgv(argv);
    }

    public int parse(Vector inputArgv, int index) throws GetOptException {
        String arg;
        // At the end of input an optional group simply selects nothing. A required group falls
        // through to available, which throws a missing-argument error.
        if (index >= inputArgv.size() && (!mustMatch)) {
            selected = -1;
            return index;
        }
        available(inputArgv, index, 1);
        arg = (String)inputArgv.elementAt(index);
        int selOpt = matchAllLongOptions(arg);
        if (selOpt == -1) {
            // Short names are matched only on the letter after a single dash, so '-xyz' selects
            // the option whose shortName is 'x'.
            if (arg.length() >= 2 && arg.charAt(0) == '-') {
                char c = arg.charAt(1);
                if (c != '-') {
                    for (int i = 0; i < options.length; i++)
                        if (options[i].shortName == c) {
                            // selOpt carries the option index shifted left by one, so selOpt >>> 1
                            // recovers the index.
                            selOpt = i << 1;
                            break;
                        }
                }
            }
        }
        if (selOpt != -1) {
            // A selection surviving from an earlier word in the same parse means two alternatives
            // were given.
            if (selected >= 0)
                throw new GetOptException
                    (GetOpt.NLS.format
                     ("\4\2\1\002{0} and {1} cannot be used together",
                      options[selected].getMnemo(),
                      options[selOpt >>> 1].getMnemo()));
            selected = selOpt >>> 1;
            try {
                return options[selected].parse(inputArgv, index);
            } catch (GetOptHelpException e) {
                // Attaches the chosen option to a help request that names no argument yet, then
                // rethrows it.
                if (eatAll && e.argSpec == null)
                    e.argSpec = options[selected];
                throw e;
            }
        }
        // An unmatched word is left for the caller by returning the same index.
        if (!mustMatch) {
            selected = -1;
            return index;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(GetOpt.NLS.format("\4\2\1\003{0} matches none of:",
                                     (String)inputArgv.elementAt(index)));
        for (int i = 0; i < options.length; i++) {
            buf.append("\n   ");            
            buf.append(options[i].getMnemo());
        }
        throw new GetOptException(buf.toString());
    }

    public GetOptControl makeControlPanel(GetOptComponent data) {
        return new ChoiceControl(this, options, mustMatch,
                                 (GetOptContainer)data);
    }

    public GetOptComponent makeDataPanel() {return new GetOptContainer(this);}

    public void addPanels(GetOptContainer container) {
        GetOptComponent data = makeDataPanel();
        container.add(makeControlPanel(data), eatAll);
        container.add(data, true);
    }

    /**
     * Returns this so configuration can be chained. The no-argument constructor leaves the options
     * to a later init call.
     */
    public AltOpts init(Option[] o, String description, boolean mustMatch,
                        boolean eatAll) {
        init(o, description);
        this.mustMatch = mustMatch;
        this.eatAll = eatAll;
        return this;
    }

    public AltOpts() {}

    public AltOpts(Option[] o, String description, boolean mustMatch,
                   boolean eatAll) {
        init(o, description, mustMatch, eatAll);
    }
}
