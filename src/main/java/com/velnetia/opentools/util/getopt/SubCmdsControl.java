/*
 * Presents a SubCmds choice in the GUI: a Choice holding a blank first item and then one item per
 * keyword drives a CardLayout over one data panel per command spec, with a red prompt on the blank
 * card. Choice index n matches data component n and command spec n - 1, so index 0 means no
 * command. commit records the chosen command in the SubCmds, resets the other specs and panels,
 * then commits only the chosen panel.
 */
package com.velnetia.opentools.util.getopt;

import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;

/**
   At the time the GUI panel is made, the top component identifiers
   are made as pairs "keyword_n", argumentline_n.

   On commit, the values of the commands not chosen are discarded.
 */
class SubCmdsControl extends GetOptControl
{
  protected Choice choice;
  protected ArgEater[] argSpecs;

  public void sync()
  {
    // The +1 skips the blank item, so a negative selected index of -1 shows the blank card.
    choice.select(((SubCmds) argEater).getSelectedCmdIndex() + 1);
    ((CardLayout) data.getLayout()).show(data, choice.getSelectedItem());
    super.sync();
  }


  public Object getState()
  {
    Object[] value = new Object[2];

    // The raw choice index, where 0 is the blank entry, is stored alongside the superclass state.
    value[0] = new Integer(choice.getSelectedIndex());
    value[1] = super.getState();

    return value;
  }

  public void setState(Object _o)
  {
    Object[] value = (Object[]) _o;

    choice.select(((Integer) value[0]).intValue());
    ((CardLayout) data.getLayout()).show(data, choice.getSelectedItem());
    super.setState(value[1]);
  }



  public boolean commit()
  {
    int n = choice.getSelectedIndex();

    int nC = data.countComponents();
    ((SubCmds) argEater).setSelected(n - 1);
    for (int i = 0; i < nC; i++)
      {
	Component c = data.getComponent(i);
	if (n != i && (c instanceof GetOptComponent))
	  {
	    // Component 0 is the blank card, which has no spec, so only later components map to
	    // argSpecs[i - 1].
	    if (i > 0)
	      argSpecs[i - 1].reset();
	    ((GetOptComponent) c).reset();
	 }
      }

    // Choosing the blank entry fails the commit with an error instead of accepting no command.
    if (n == 0)
      {
	setError(GetOpt.NLS.format("\4\2\1\066Choose one of the alternatives"), null);
	return false;
      }
    else
      if (n == 0)
	{
	  argEater.reset();
	  return true;
	}
      else
	return ((GetOptComponent) data.getComponent(n)).commit();
  }


  /**
   * The Choice passes the selected label, which is the card name each panel was added under in the
   * constructor.
   */
  public boolean action(Event evt, Object what)
  {
    ((CardLayout) data.getLayout()).show(data, (String) what);

    return true;
  }

  public String getLongInfo()
  {
    int n = choice.getSelectedIndex();
    return (n == 0)
      ? super.getLongInfo()
      : ((GetOptComponent) data.getComponent(n)).getLongInfo();
  }


  public SubCmdsControl(SubCmds _argEater, ArgEater[] _argSpecs,
			GetOptContainer _data)
  {
    super(_data, _argEater);

    argSpecs = _argSpecs;
    _data.setLayout(new CardLayout());
    choice = new Choice();
    add(choice);
    choice.addItem(" ");
    {
      Panel empty = new Panel();
      Label l = new Label(GetOpt.NLS.format("\4\2\1\066Choose one of the alternatives"));
      l.setForeground(Color.red);
      empty.add(l);
      _data.add(" ", empty);
    }

    String[] kw = _argEater.cmds.getKeywords();
    for (int i = 0; i < _argSpecs.length; i++)
      {
	choice.addItem(kw[i]);
	GetOptComponent data =  _argSpecs[i].makeDataPanel();
	_data.add(kw[i], data);
	// The container takes the largest weights of its panels so it stretches as far as any of them
	// needs.
	_data.weightx = Math.max(data.weightx, _data.weightx);
	_data.weighty = Math.max(data.weighty, _data.weighty);
      }
  }
}
