package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Trigger for the GUI interface.
 */
public class GUITrigger extends Option {

  public void addToArgv(Vector v) {
    /* Nothing appears on the command line for specification of the GUI. */
  }

  public GUITrigger(String longName,char shortName, String description) {
    super(longName,shortName,description,null);
  }

  public GUITrigger() {
    this("--gui",(char)0,GetOpt.NLS.format("\4\2\1\022open a dialog to enter the arguments"));
  }

  public GetOptComponent makeDataPanel() {
    return null;
  }

  public GetOptControl makeControlPanel(GetOptComponent dp) {
    return null;
  }
}
