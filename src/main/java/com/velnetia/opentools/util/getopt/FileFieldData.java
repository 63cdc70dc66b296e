/*
 * Shows a FileData value as a text field plus a way to pick a file: a choice between browsing and
 * standard input/output when stdio is allowed, otherwise a plain browse button. An empty field
 * stands for stdio, so the choice is re-selected from the field text after sync and setState. The
 * file dialog is built on first use, writes the chosen path back into the field, and re-enables
 * the trigger when it closes.
 */
package com.velnetia.opentools.util.getopt;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;

/**
 * A Data Panel with a text field and a selector.
 */
class FileFieldData extends TextFieldData {
  Button browseButton;
  Choice browseChoice;
  FileSelector dialog;

  public void sync() {
    super.sync();
    if (browseChoice != null) {
      // Item 1 is the standard input/output entry, so an empty field selects it and any other text
      // selects the file entry.
      browseChoice.select(textField.getText().compareTo("") == 0 ? 1 : 0);
    }
  }

  /** Override to ensure correct value in choice */
  public void setState(Object o) {
    super.setState(o);
    if (browseChoice != null) {
      browseChoice.select(textField.getText().compareTo("") == 0 ? 1 : 0);
    }
  }

  public boolean action(Event e, Object o) {
    // Built on first action because the enclosing Frame is only reachable once this panel sits
    // inside a window.
    if (dialog == null) {
      Container p = this;
      do {
        p = p.getParent();
      } while (!(p instanceof Frame));
      Frame f = (Frame) p;
      dialog = new FileDataFileSelector(f,argEater.getMnemo(), textField,
                                        (browseChoice != null ? browseChoice : browseButton));
    }
    if (e.target == browseChoice) {
      // Picking stdio only clears the field; picking the file entry falls through and opens the
      // dialog.
      if (browseChoice.getSelectedIndex() == 1) {
        textField.setText("");
        return true;
      }
    } else if (e.target != browseButton) {
      return false;
    }
    // here we show
    ((Component) e.target).disable();
    // Passing the FileData flags makes the dialog accept only names that would also pass parse().
    dialog.show(null,null,textField.getText(),((FileData) argEater).fprops);
    return true;
  }

  public FileFieldData(FileData d) {
    super(d,30,true,null);
    if (d.stdioAllowed) {
      browseChoice = new Choice();
      browseChoice.addItem(GetOpt.NLS.format("\4\2\1\067File..."));
      browseChoice.addItem(GetOpt.NLS.format("\4\2\1\070Standard input/output"));
      add(browseChoice,0,0,false);
    } else {
      browseButton = new Button(GetOpt.NLS.format("\4\2\1\071Browse..."));
      add(browseButton,0,0,false);
    }
    sync();
  }

}
