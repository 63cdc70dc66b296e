package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
   This class implements the
   sequence of a number of keywords and arguments.  This is intended
   for section of the command line that looks like

   <tt>keyword_1 subcommand_line_1 keyword_2 subcommand_line_2...</tt>.

   <tt>SubCmds</tt> uses a <tt>KeywordData</tt> class to get and store the
   keywords.  The associated <tt>SubCmdsControl</tt> shows a
   <tt>Choice</tt> box to select the keyword and displays the argument
   list for the selected keyword in a CardLayout.

   The command specifications are given as an array of
   <tt>ArgEater</tt>; they are address by index.
   The implementation parses keywords with <tt>KeywordData</tt> and then constructs
   the corresponding index into the command spec array.

   The format of the value for this <tt>ArgEater</tt> is an Object array containing the
   keyword value and an Object containing the subargument list value.
*/
public class SubCmds extends ArgEater
{
  protected ArgEater[] cmdSpecs;
  protected KeywordData cmds;


  public void reset()
  {
    cmds.reset();
    for (int i = 0; i < cmdSpecs.length; i++)
      cmdSpecs[i].reset();
  }


  /**
     Selects the specified subcommand and resets others.
     Used when the control GUI commits a subfield.
  */
  void setSelected(int _n)
  {
    for (int i = 0; i < cmdSpecs.length; i++)
      if (i != _n)
	{
	  cmdSpecs[i].reset();
	}
    cmds.setKeywordIndex(_n);
  }


  public Object getValue()
  {
     Object[] value = new Object[2];

     int n = cmds.getKeywordIndex();
     value[0] = cmds.getValue();
     value[1] = (n < 0) ? null : cmdSpecs[n].getValue();

     return value;
  }


  public void setValue(Object _o)
  {
    Object[] value = (Object[]) _o;
    reset();

    setSelected(((Integer) value[0]).intValue());

    int n = cmds.getKeywordIndex();
    if (n >= 0)
      cmdSpecs[n].setValue(value[1]);
  }


  /** Returns the ArgEater that was selected on the command line.
      Returns null if none was selected.
  */
  public ArgEater getSelectedCmd()
  {
    int n = cmds.getKeywordIndex();

    return (n < 0) ? null : cmdSpecs[n];
  }


  /** Returns the index of the ArgEater that was selected on the
      command line.  Returns a negative value if none was selected.
  */
  public int getSelectedCmdIndex()
  {
    return cmds.getKeywordIndex();
  }


  public String getMnemo()
  {
    return cmds.getMnemo() + " ...";
  }


  public String getDescription() { return cmds.getDescription(); }



  public void print(PrintContext context)
  {
    String[] keywords = cmds.getKeywords();

    if (context.type == PrintContext.LONG_USAGE)
      {
	for (int i = 0; i < cmdSpecs.length; i++)
	  {
	    context.addBlanks(context.indent1);
	    context.buffer.append(GetOpt.NLS.format("\4\2\1\043command {0}:\n", keywords[i]));
	    context.indent1 += 4;
	    cmdSpecs[i].print(context);
	    context.indent1 -= 4;
	  }
      }
    else
      {
	context.softBlank();
	context.buffer.append(cmds.getMnemo());
	context.buffer.append(" ...");
	context.newLineAndIndent();
	context.buffer.append(GetOpt.NLS.format("\4\2\1\044where {0} is one of:", cmds.getMnemo()));
	context.indent1 += 4;
	for (int i = 0; i < cmdSpecs.length; i++)
	  {
	    context.newLineAndIndent();
	    context.buffer.append(keywords[i]);
	    context.buffer.append(' ');
	    context.buffer.append(cmdSpecs[i].getMnemo());
	  }
	context.indent1 -= 4;
      }
  }


  public void addToArgv(Vector _argv)
  {
    int i = cmds.getKeywordIndex();

    cmds.addToArgv(_argv);
    if (i >= 0)
      cmdSpecs[i].addToArgv(_argv);
  }


  /**
     Sets the values of the subcommands.
  */
  public int parse(Vector _argv, int _index)
       throws GetOptException
  {
    int i = cmds.parse(_argv, _index);

    try
      {
	return cmdSpecs[cmds.getKeywordIndex()].parse(_argv, i);
      }
    catch (GetOptHelpException _ex)
      {
	_ex.argSpec = cmdSpecs[cmds.getKeywordIndex()];
	throw _ex;
      }
    catch (GetOptException _ex)
      {
	throw _ex;
      }
  }



  public GetOptControl makeControlPanel(GetOptComponent _data)
  {
    return new SubCmdsControl(this, cmdSpecs, (GetOptContainer) _data);
  }

  public GetOptComponent makeDataPanel()
  {
    return new GetOptContainer(this);
  }

  public void addPanels(GetOptContainer _top)
  {
    GetOptComponent data = makeDataPanel();
    _top.add(makeControlPanel(data), true);
    _top.add(data, true);
  }


  /**
     Creates a command set from the keyword data and a command
     specification array.
  */
  public SubCmds(KeywordData _kwnames, ArgEater[] _cmdSpecs)
  {
    cmds = _kwnames;
    this.cmdSpecs = _cmdSpecs;
  }
}
