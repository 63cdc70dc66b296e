/*
 * A non-modal dialog for browsing directories and choosing one name, which is checked against
 * FileData.checkFileProps before OK is enabled. show() splits the starting name into a directory
 * and a name, and changeDir refills both lists. handleEvent checks each clicked or typed name and
 * handles moves between directories, while action handles the path field and the buttons. OK and
 * Cancel both go through setSelectedFile, which stores the result, sets done and wakes any thread
 * waiting in getSelectedFile. Subclasses can override it to take the result directly.
 */
package com.velnetia.opentools.util.getopt;

import com.velnetia.opentools.util.Sorter;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;

/**
 * A simple file selection dialog for the FileData ArgEater.
 */
public class FileSelector extends Dialog {

  TextField dirSelect = new TextField(50);

  List dirDirs = new List(4,false);
  List dirContents = new List(8,false);
  Label selectedInfo = new Label(GetOpt.NLS.format("\4\2\1\072Enter or select a file name"));
  TextField selectedFile = new TextField();
  Button ok = new Button(GetOpt.NLS.format("\4\2\1\047OK"));
  Button cancel = new Button(GetOpt.NLS.format("\4\2\1\050Cancel"));

  /**
   * Always uses '/' separators; currentFiles lists directories first, then files.
   */
  String currentDir;
  String[] currentFiles;
  /**
   * Kept so that moving between directories, which passes a null filter, keeps the last filter.
   */
  String lastFilter = "";
  int fprops;

  /**
   * Set by setSelectedFile and cleared by show; getSelectedFile waits on it.
   */
  boolean done = false;
  File enteredFile;

  private void changeDir(String dirPath, String filter) {

    if (filter == null) {
      filter = lastFilter;
    } else {
      lastFilter = filter;
    }

    dirDirs.clear();
    dirContents.clear();
    // Backslashes are turned into '/' so the later lastIndexOf('/') and path joins also work on
    // Windows-style input.
    currentDir = dirPath.replace('\\','/');
    currentFiles = null;
    try {
      currentFiles = new File(dirPath).list();
    } catch (Exception e) {
      // ignore
    }
    // File.list() gives null when the path is not a readable directory, so both lists are disabled
    // and a red message is shown.
    if (currentFiles == null) {
      // Dir doesn't exist...
      dirSelect.setText(currentDir);
      dirDirs.removeAll();
      dirContents.removeAll();
      dirDirs.disable();
      dirContents.disable();
      selectedInfo.setText(GetOpt.NLS.format("\4\2\1\073No such directory"));
      selectedInfo.setForeground(Color.red);
      return;
    }
    dirDirs.enable();
    dirContents.enable();

    // First we put all directories at the head of the list.  We
    // keep track of the index of the last directory at eSep.
    int eSep = -1;
    // i is not decremented after a swap, so the entry moved into slot i is checked next. Example:
    // [a, D, b] becomes [D, a, b] with eSep 0.
    for (int i = currentFiles.length-1; i > eSep; ) {
      String s = currentFiles[i];
      File f = new File(currentDir+"/"+s);
      if (f.isDirectory()) {
        currentFiles[i] = currentFiles[eSep+1];
        currentFiles[++eSep] = s;
      } else i--;
    }
    // After the increment, eSep is the number of directories and the index of the first file.
    if (eSep>0) Sorter.stringSorter.sortDestructive(currentFiles,0,eSep+1);
    eSep++;
    if (eSep<(currentFiles.length-1)) {
      Sorter.stringSorter.sortDestructive(currentFiles,eSep,currentFiles.length-eSep);
    }
    int i;
    // ".." always sits at index 0, which handleEvent treats as the parent directory.
    dirDirs.addItem("..");
    for (i=0; i<eSep; i++) {
      // The trailing slash marks directories; handleEvent strips it again.
      String s = currentFiles[i]+"/";
      dirDirs.addItem(s);
      dirContents.addItem(s);
    }
    for (i=eSep; i<currentFiles.length; i++) {
      dirContents.addItem(currentFiles[i]);
    }
    dirSelect.setText(currentDir.equals(".") ? filter : currentDir+"/"+filter);
    selectedFile.setText("");
    // OK stays disabled until a name passes validation.
    ok.disable();
  }

  public boolean action(Event e, Object o) {
    if (e.target == dirSelect) {
      String path = dirSelect.getText();
      String filter = null;
      int ls = path.lastIndexOf("/");
      if (ls<0) {
        filter = path;
        path = ".";
      } else {
        filter = path.substring(ls+1);
        path = path.substring(0,ls == 0 ? 1 : ls);
        if (filter.length()==0) filter = "*";
      }
      changeDir(path,filter);
      return true;
    } else if (e.target == cancel) {
      setSelectedFile(null);
    } else if (e.target == ok) {
      setSelectedFile(enteredFile);
    } else return false;
    hide();
    return true;
  }

  public boolean handleEvent(Event e) {
    if ((e.target == dirContents && e.id == Event.LIST_SELECT) ||
        (e.target == selectedFile && e.id == Event.ACTION_EVENT)) {
      String s;
      if (e.target == dirContents) {
        s = dirContents.getSelectedItem();
        // The slash is stripped so a directory is checked as the directory itself.
        if (s.endsWith("/")) {
          s = s.substring(0,s.length()-"/".length());
        }
        selectedFile.setText(s);
      } else s = selectedFile.getText();
      // Only a typed empty name resets the prompt; a list entry is never empty.
      if (s.length() == 0 && e.target == selectedFile) {
        selectedInfo.setText(GetOpt.NLS.format("\4\2\1\072Enter or select a file name"));
        ok.disable();
        return true;
      }
      if (currentDir.equals("") || currentDir.equals(".")) {
        enteredFile = new File(s);
      } else {
        enteredFile = new File(currentDir+"/"+s);
      }
      String error = FileData.checkFileProps(enteredFile,fprops);
      if (error != null) {
        selectedInfo.setText(GetOpt.NLS.format("\4\2\1\074This file {0}",error));
        selectedInfo.setForeground(Color.red);
        // Cleared so OK can never deliver a rejected file.
        enteredFile = null;
        ok.disable();
        return true;
      }

      selectedInfo.setText(GetOpt.NLS.format("\4\2\1\075Press OK to choose this file"));
      selectedInfo.setForeground(Color.black);
      ok.enable();
      if (e.target != selectedFile) {
        return true;
      }
      e = new Event(selectedFile, Event.ACTION_EVENT,null);
    } else if (e.target == dirDirs && e.id == Event.LIST_SELECT) {
      if (dirDirs.getSelectedIndex() == 0) {
        // "/usr/lib" goes to "/usr", and "/usr" goes to "/". With no slash at all, such as ".",
        // the parent of the absolute working directory is used.
        int ls = currentDir.lastIndexOf('/');
        if (ls > 1) {
          changeDir(currentDir.substring(0,ls),null);
        } else if (ls == 0) {
          changeDir("/",null);
        } else {
          File f = new File("");
          changeDir(new File(f.getAbsolutePath()).getParent().toString(),null);
        }
      } else {
        String s = dirDirs.getSelectedItem();
        // The trailing slash is dropped before the name is appended to the current directory.
        changeDir(currentDir+"/"+s.substring(0,s.length()-1),null);
      }
      return true;
    }
    return super.handleEvent(e);
  }

  /**
   * Show the dialog, initialized to the directory determined by
   * path (with the all but the last element in the path if
   * it's a file), and filter. The file the user selects can be
   * obtained with getSelectedFile(). The
   * <CODE>fprops</CODE> flags is an OR'd combination of one or
   * more of the following flags: EXISTS, EXISTSNOT, AND READABLE,
   * WRITABLE, PLAINFILE, DIRECTORY (@see FileData).  The property
   * must be <I>true</I> for the selected file to be accepted.
   */
  public void show(File path, String filter, String fileName, int props) {
    String start = fileName.replace('\\','/');
    // "/etc/hosts" gives directory "/etc" and name "hosts". A name with no slash keeps the given
    // path, or "." if it is null.
    int ls = start.lastIndexOf("/");
    if (ls == 0) {
      path = new File("/");
      start = start.substring(1);
    } else if (ls > 0) {
      path = new File(start.substring(0,ls));
      start = start.substring(ls+1,start.length());
    }

    changeDir(path == null ? "." : path.toString(),
              filter == null ? "*" : filter);
    selectedFile.setText(start);
    // Must be set before the synthetic Enter below is handled, because that check reads fprops.
    fprops = props;
    done = false;
    // Runs the same check as typing, so OK is enabled at once if the starting name already
    // qualifies.
    postEvent(new Event(selectedFile, Event.ACTION_EVENT,null));
    show();
  }

  protected synchronized void setSelectedFile(File f) {
    enteredFile = f;
    done = true;
    notifyAll();
  }

  /**
   * Blocks until OK or Cancel, and interrupts are ignored. Calling it on the thread that
   * dispatches the dialog's events would block the very handler that sets done.
   */
  public synchronized File getSelectedFile() {
    while (!done) {
      try {
        wait();
      } catch (InterruptedException ex) {
        // ignore
      }
    }
    return enteredFile;
  }

  public FileSelector(Frame f, String title) {
    // The false argument makes the dialog non-modal. Every row spans the full width, and the file
    // list gets vertical weight 3 against 1 for the directory list, so it takes most of the extra
    // height.
    super(f,title,false);
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(layout);
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.ipady = 4;
    c.ipadx = 4;
    Label l = new Label(GetOpt.NLS.format("\4\2\1\076Directory and filter:"));
    add(l);
    layout.setConstraints(l,c);
    add(dirSelect);
    layout.setConstraints(dirSelect,c);
    l = new Label(GetOpt.NLS.format("\4\2\1\077Directories:"));
    add(l);
    layout.setConstraints(l,c);
    add(dirDirs);
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    layout.setConstraints(dirDirs,c);
    l = new Label(GetOpt.NLS.format("\4\2\1\100Files:"));
    add(l);
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(l,c);
    add(dirContents);
    c.weighty = 3;
    c.fill = GridBagConstraints.BOTH;
    layout.setConstraints(dirContents,c);
    add(selectedInfo);
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(selectedInfo,c);
    add(selectedFile);
    layout.setConstraints(selectedFile,c);
    Panel p = new Panel();
    p.add(ok);
    p.add(cancel);
    p.setLayout(new FlowLayout(FlowLayout.CENTER));
    c.ipady = 8;
    layout.setConstraints(p,c);
    ok.disable();
    add(p);
    layout.setConstraints(selectedInfo,c);
    pack();
    resize(preferredSize());
  }
}
