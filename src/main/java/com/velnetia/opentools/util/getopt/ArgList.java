/*
 * Parses a prototype eater repeatedly, between min and max times, and stores a snapshot of its
 * value after each match. The one prototype instance is reset before each parse and reloaded from
 * stored values by getNthArg and addToArgv, so it holds whatever was loaded last. When min and max
 * are both 1, it stops after one value and skips the count checks.
 */
package com.velnetia.opentools.util.getopt;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Matches a repeated prototype ArgEater.
 */
public
class ArgList extends Data {
    
    public ArgEater prototype;
    protected int min, max;
    protected Vector values = new Vector();
    protected boolean stopAtOptions;

    public void reset() {values.removeAllElements();}

    public String getMnemo() {
        StringBuffer buf = new StringBuffer();
        String proto = prototype.getMnemo();
        // Multi-word prototypes are braced unless already braced, and anything but exactly one
        // occurrence gets '...', so '-D NAME' with min 0 becomes '{-D NAME}...'.
        boolean needBrace = proto.indexOf(' ') >= 0 && proto.charAt(0) != '{';
        if (needBrace)
            buf.append('{');
        buf.append(proto);
        if (needBrace)
            buf.append('}');
        if (min != 1 || max != 1) {
            buf.append("...");
        }
        return buf.toString();
    }

    /**
     * Returns a copy of the vector, so a later reset does not empty what the caller holds.
     */
    public Object getValue() {return values.clone();}

    public void setValue(Object value) {values = (Vector)value;}

    public int numberOfArgs() {return values.size();}
    /**
     * Loads the i-th stored value into the given eater, or into the shared prototype when none is
     * given, and returns that eater.
     */
    public ArgEater getNthArg(int i, ArgEater argEater) {
        if (argEater == null)
            argEater = prototype;
        argEater.setValue(values.elementAt(i));
        return argEater;
    }

    public void addToArgv(Vector argv) {
        Enumeration e = values.elements();
        while (e.hasMoreElements()) {
            prototype.setValue(e.nextElement());
            prototype.addToArgv(argv);
        }
        
        // Fewer values than max means more could follow, so a marker is appended to end the list.
        if (values.size() < max)
            argv.addElement(stopAtOptions ? ArgEater.DASHDASH_IF_NO_OPTION
                                          : ArgEater.DASHDASH);
    }

    public void print(PrintContext pc) {
        if (pc.type == PrintContext.LONG_USAGE) {
            if (getDescription() != null)
                pc.insertTagAndText(getMnemo(), getDescription());
            prototype.print(pc);
        }
        else {
            pc.softBlank();
            pc.buffer.append(getMnemo());
        }
    }

    public int parse(Vector inputArgv, int index) throws GetOptException{
        // Ranged lists start from a fresh vector; a single-occurrence list keeps its current one.
        if (min != 1 || max != 1)
            values = new Vector();
        while (index < inputArgv.size()) {
            String arg = (String)inputArgv.elementAt(index);
            if ("--".compareTo(arg) == 0) {
                index++;
                break;
            }
            // With stopAtOptions, a dash-prefixed word other than a lone '-' ends the list without
            // being consumed.
            if (stopAtOptions
                && (arg.startsWith("--")
                    || arg.length() > 1 && arg.startsWith("-"))) {
                break;
            }
            // Resetting the prototype keeps state from the previous element out of this one.
            prototype.reset();
            int i = prototype.parse(inputArgv, index);
            if (i == index)
                break;          // optional arg could not be matched
            index = i;
            values.addElement(prototype.getValue());
            // In single-occurrence mode the bound is 0, so the loop stops after the first value.
            // Otherwise exceeding max throws, for example on a third value with max 2 (3 > 2).
            if (values.size() > max - (min == 1 || max == 1 ? 1 : 0)) {
                if (min == 1 || max == 1)
                    break;
                throw new GetOptException
                    (GetOpt.NLS.format
                     ("\4\2\1\005at most {0} {1} allowed", 
                      new Integer(max), prototype.getMnemo()));
            }
        }
        // The lower bound is checked only for ranged lists.
        if ((min != 1 || max != 1) && values.size() < min) {
            throw new GetOptException
                (GetOpt.NLS.format
                 ("\4\2\1\006at least {0} {1} needed", 
                  new Integer(min), prototype.getMnemo()));
        }
        return index;
    }

    public ArgList(String name, String description, ArgEater prototype,
                   int min, int max, boolean stopAtOptions) {
        // A null name is stored as an empty string.
        super(name != null ? name : "", description);
        this.prototype = prototype;
        this.min = min;
        this.max = max;
        this.stopAtOptions = stopAtOptions;
    }

    public GetOptComponent makeDataPanel() {
        return new ArgListPanel(this, prototype, min, max);
    }
}
