/*
 * Parses a fixed sequence of argument eaters in order: the first mandatory ones are required and
 * the rest are optional. nArgs records how many eaters are in use and bounds getValue, setValue
 * and addToArgv; reset returns it to mandatory. Optional eaters end early at a '--', which is
 * consumed, or, when optionalsDoNotHaveDashes is set, at a dash-prefixed word. After a short block
 * addToArgv writes a marker so a rebuilt line ends the block at the same place. In panels each
 * optional eater gets a chained ArgBlockControl checkbox.
 */
package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * A GetOpt sequence of ArgEater's.
 */
public
class ArgBlock extends Data {

    protected ArgEater[] argEaters;
    /**
     * Count of leading eaters that must be matched. reset and the constructor start nArgs at this
     * count.
     */
    protected int mandatory;
    protected boolean optionalsDoNotHaveDashes;
    protected int nArgs;

    public void reset() {
        nArgs = mandatory;
        for (int i = 0; i < argEaters.length; i++)
            argEaters[i].reset();
    }
    
    public String getMnemo() {
        StringBuffer buf = new StringBuffer();
        char c = 0;
        int i;
        for (i = 0; i < argEaters.length; i++) {
            if (c != 0)
                buf.append(c);
            if (i >= mandatory)
                buf.append('[');
            buf.append(argEaters[i].getMnemo());
            c = ' ';
        }
        // The closing brackets depend on how many optionals there are. With mandatory 2, eaters
        // A..C give 'A B [C]', A..D give 'A B [C [D]]', and A..E give 'A B [C [D [E]*'.
        if (mandatory+1 == i)
            buf.append("]");
        if (mandatory+2 == i)
            buf.append("]]");
        if (mandatory+3 <= i)
            buf.append("]*");
        return buf.toString();
    }

    public Object getValue() {
        // Only the first nArgs eaters contribute, so the array length shows how many were in use.
        Object[] vals = new Object[nArgs];
        for (int i = 0; i < nArgs; i++)
            vals[i] = argEaters[i].getValue();
        return vals;
    }

    public int nArgs() {return nArgs;}
    
    /**
     * Expects at most argEaters.length values. Eaters past the given count are reset so they hold
     * no stale value.
     */
    public void setValue(Object value) {
        Object[] vals = (Object[])value;
        nArgs = vals.length;
        int i;
        for (i = 0; i < nArgs; i++) {
            argEaters[i].setValue(vals[i]);
        }
        for (; i < argEaters.length; i++) {
            argEaters[i].reset();
        }
    }

    public void print(PrintContext pc) {
        // Only the short usage form adds brackets, in the same way as getMnemo, followed by a
        // trailing blank.
        if (pc.type != PrintContext.SHORT_USAGE) {
            for (int i = 0; i < argEaters.length; i++) {
                argEaters[i].print(pc);
            }
        }
        else {
            int i;
            for (i = 0; i < argEaters.length; i++) {
                if (i >= mandatory) {
                    pc.softBlank();
                    pc.buffer.append('[');
                }
                argEaters[i].print(pc);
            }
            if (mandatory+1 == i)
                pc.buffer.append("]");
            if (mandatory+2 == i)
                pc.buffer.append("]]");
            if (mandatory+3 <= i)
                pc.buffer.append("]*");
            pc.buffer.append(' ');
        }
    }

    public void addToArgv(Vector argv) {
        for (int i = 0; i < nArgs; i++)
            argEaters[i].addToArgv(argv);
        // A block that stopped short gets a marker so later words are not read as its optional
        // eaters. ArgEater.joinArgv decides whether the marker is written.
        if (nArgs < argEaters.length)
            argv.addElement(optionalsDoNotHaveDashes
                            ? ArgEater.DASHDASH_IF_NO_OPTION
                            : ArgEater.DASHDASH);
    }

    public int parse(Vector inputArgv, int index) throws GetOptException {
        // nArgs advances after each eater parses, so on exit it counts the eaters that ran. The
        // loop also stops when input runs out.
        for (nArgs = 0; nArgs < argEaters.length
                 && index < inputArgv.size(); index = argEaters[nArgs++].parse(inputArgv, index)) {
            // The stop checks apply only to optional eaters; mandatory ones receive '--' and
            // dashed words as ordinary input.
            if (nArgs >= mandatory) {
                String tmp = (String)inputArgv.elementAt(index);
                if ("--".compareTo(tmp) == 0) {
                    index++;
                    break;
                }
                if (optionalsDoNotHaveDashes && tmp.length() > 1
                    && tmp.startsWith("-")) {
                    break;
                }
            }
        }
        // Input ran out before every mandatory eater ran. The error names the first eater that was
        // not reached.
        if (nArgs < mandatory)
            throw new GetOptException(GetOpt.NLS.format
                                      ("\4\2\1\004missing {0}",
                                       argEaters[nArgs].getMnemo()));
        return index;
    }

    public
    ArgBlock(ArgEater[] argEaters, String description) {
        // Every eater is mandatory and dashes never end the block.
        this(argEaters, description, argEaters.length, false);
    }
  
    public
    ArgBlock(ArgEater[] argEaters, String description, int mandatory,
             boolean optionalsDoNotHaveDashes) {
        super("argblock", description);
        this.argEaters = argEaters;
        this.mandatory = mandatory;
        this.optionalsDoNotHaveDashes = optionalsDoNotHaveDashes;
        nArgs = mandatory;
    }

    public GetOptControl makeControlPanel(GetOptComponent data) {
        return new LabelControl(data, this, getMnemo());
    }

    public GetOptComponent makeDataPanel() {
        GetOptContainer container = new GetOptContainer(this);
        addPanels(container);
        return container;
    }

    public void addPanels(GetOptContainer container) {
        int i = 0;
        // Mandatory eaters add their own panels. Each optional one is wrapped in a checkbox
        // control and linked to the following one through next.
        while (i < mandatory) {
            argEaters[i++].addPanels(container);
        }
        ArgBlockControl prev = null;
        while (i < argEaters.length) {
            GetOptComponent data = argEaters[i].makeDataPanel();
            GetOptControl c = argEaters[i].makeControlPanel(data);
            ArgBlockControl bc = new ArgBlockControl(data, this, i++, c);
            if (prev != null)
                prev.next = bc;
            container.add(bc, false);
            container.add(data, true);
            prev = bc;
        }
    }
}
