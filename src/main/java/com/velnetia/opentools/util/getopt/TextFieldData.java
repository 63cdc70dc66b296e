/*
 * Edits an ArgEater's value as text: sync renders the eater's current argv into the field, and
 * commit turns the text back into an argv and parses it, reporting any parse error. With a suffix
 * list, a single argument is shown without its matching suffix, which is picked in a separate
 * Choice and appended again on commit. nArgs carries the argument count from sync to commit.
 */
package com.velnetia.opentools.util.getopt;

import java.awt.Choice;
import java.awt.TextField;
import java.util.Vector;

/**
   Data entry for string (array of args) with GUI widgets. If there are
   multiple words, they are shown joined in the text field.
*/
public class TextFieldData extends GetOptComponent
{
  protected TextField textField;
  protected Choice    suffixChoice;
  protected String[]  suffixList;
  protected boolean   fixNArgs;
  protected int       nArgs;

  public Object getState()
  {
    Object[] value = new Object[3];
    value[0] = textField.getText();
    value[1] = new Integer(nArgs);
    // Slot 2 is null when there is no suffix Choice, and setState then leaves the suffix
    // untouched.
    value[2] = (suffixChoice == null) ? null : new Integer(suffixChoice.getSelectedIndex());
    return value;
  }

  public void setState(Object _value)
  {
    Object[] value = (Object[]) _value;
    textField.setText((String) value[0]);
    nArgs = ((Integer) value[1]).intValue();
    if (value[2] != null)
      suffixChoice.select(((Integer) value[2]).intValue());
  }


  public void sync()
  {
    Vector v = new Vector();
    argEater.addToArgv(v);
    nArgs = v.size();
    // Suffix stripping applies only to exactly one argument; with suffixes {".c", ".h"}, "a.h"
    // selects entry 1 and shows "a". The first match in list order wins.
    if (fixNArgs || nArgs <= 1)
      {
	if (nArgs == 1)
	  {
	    String s = (String) v.elementAt(0);
	    int matched = -1;

	    if (suffixList != null)
	      for (int i = 0; i < suffixList.length; i++)
		if (s.endsWith(suffixList[i]))
		  {
		    matched = i;
		    suffixChoice.select(i);
		    s = s.substring(0, s.length() - suffixList[i].length());
		    break;
		  }
		
	    textField.setText(s);
	  }
	else
	  if (nArgs == 0)
	    textField.setText("");
	  else
	    textField.setText(ArgEater.joinArgv(v));
      }
    else
      textField.setText(ArgEater.joinArgv(v));
  }


  public boolean commit()
  {
    try
      {
	Vector v;
	// A fixed single argument is taken whole with the chosen suffix, so spaces in the text stay in
	// one argument rather than being split.
	if (fixNArgs && nArgs == 1)
	  {
	    v = new Vector();
	    v.addElement(textField.getText()
			 + ((suffixList != null) ?
			    suffixList[suffixChoice.getSelectedIndex()]
			    : "")
			 );
	  }
	else
	  v = ArgEater.splitIntoArgv(textField.getText());
	argEater.parse(v, 0);

	setError(null, null);
	return true;
      }
    catch (GetOptException _ex)
      {
	setError(_ex.getMessage(), null);
	return false;
      }

  }


  public TextFieldData(ArgEater _argEater, int _columns, boolean _fixNArgs, String[] _suffixList)
  {
    suffixList = _suffixList;
    argEater = _argEater;
    fixNArgs = _fixNArgs;

    add(textField = new TextField(_columns), 1, 0, false);

    if (_suffixList != null)
      {
	suffixChoice = new Choice();
	for (int i = 0; i < suffixList.length; i++)
	  suffixChoice.addItem(suffixList[i]);
	add(suffixChoice, 0, 0, false);
      }

    // Loads the widgets from the eater's current value, so it must run after the fields above are
    // set.
    sync();
  }
}
