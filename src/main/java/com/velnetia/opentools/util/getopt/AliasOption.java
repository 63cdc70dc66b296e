/*
 * Declares another name for an existing option. It parses exactly like that option and, once it
 * consumes something, marks the original option as set. It builds no panels and adds nothing to an
 * argument vector itself.
 */
package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Pseudo-Option for alias declaration.
 */
public
class AliasOption extends Option {
    
    protected Option originalOption;

    public int parse(Vector cache, int index) throws GetOptException {
        int next = super.parse(cache, index);
        if (next != index)
            originalOption.state = true;
        return next;
    }

    public GetOptComponent makeDataPanel() {return null;}

    public GetOptControl makeControlPanel(GetOptComponent data) {return null;}

    public void addToArgv(Vector argv) {
    }

    // Constructor
    public AliasOption(String name,char shortName, String description,
                       Option originalOption) {
        // Without a description, one naming the original option is formatted, and the argument
        // spec is taken from the original option.
        super(name, shortName,
              (description != null
               ? description
               : GetOpt.NLS.format
               ("\4\2\1\001alias for {0}", originalOption)),
              originalOption.args);
        this.originalOption = originalOption;
    }
}
