package com.velnetia.opentools.util.getopt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextField;
import java.io.File;

/** File selector that writes the chosen file into a text field and re-enables its trigger */
class FileDataFileSelector extends FileSelector {
  TextField textField;
  Component trigger;

  protected void setSelectedFile(File f) {
    if (f != null) textField.setText(f.toString());
    trigger.enable();
  }

  FileDataFileSelector(Frame f, String title, TextField field, Component trigger) {
    super(f,title);
    this.textField = field;
    this.trigger = trigger;
  }

}
