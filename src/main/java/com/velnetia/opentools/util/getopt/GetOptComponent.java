package com.velnetia.opentools.util.getopt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Abstract class describing the component used for GUI access to ArgEaters.
 * The ArgEater may be either an Option or a Value. On the screen, the
 * GetOptComponent is represented by a rectangle on the screen whose color
 * will indicate whether there has been an error determined for this
 * component, or not.  The GUI is built in a top-down fashion, so there
 * is generally one 'root' GetOptContainer at the top, with any number of
 * embedded GetOptContainers listing GetOptComponents, where <I>I.e.</I>,
 * GetOptContainer contains GetOptComponents which, in turn, may
 * separately implement GUI for ArgEaters.  The top-down structure is mainly
 * reflected in moused-over events: info events are posted to the
 * <I>root</I> GetOptContainer.
 */
public abstract class GetOptComponent extends Panel {

  /** Tags info messages resulting from setting mouse in GetOptComponent */
  public static final int INFO_MSG = Integer.MIN_VALUE + 100;

  /**
   * Get the frame containing this object.
   */
  public Frame getFrame() {
    Container c = this;
    Container p = null;
    while ((p = c.getParent()) != null) {
      c = p;
    }
    return (Frame) c;
  }

  /**
   * Get the root GetOptContainer. This is only defined by the internal
   * implementation - the implementation of the user-interface.
   */
  public GetOptContainer getRootGetOptContainer() {
    Container c = this;
    Container p = null;
    while (((p = c.getParent()) instanceof GetOptComponent)) {
      c = p;
    }
    return (GetOptContainer) c;
  }

  /**
   * Reset to initial settings.
   */
  public void reset() {
    argEater.reset();
  }

  /**
   * Make the GUI settings reflect current settings in ArgEater.
   */
  public abstract void sync();

  /**
   * Save the current settings on the GUI (currently does nothing).
   */
  public final void saveSettings() {
  }

  /**
   * Restore saved settings on the GUI (currently does nothing).
   */
  public final void restoreSettings() {
  }

  /**
   * Return an Object representing the current state of the component.
   * Call setState(Object) to restore to this state.
   */
  public abstract Object getState();

  /**
   * Restore the state associated with this object to this object.
   */
  public abstract void setState(Object o);

  /**
   * Set all settings (that need to be immediately propogated to the
   * ArgEater) to ArgEater. If there is an error, return false,
   * otherwise return true.
   */
  public abstract boolean commit();

  /** Accumulated horizontal weight of the added components */
  public int weightx;

  /** Accumulated vertical weight of the added components */
  public int weighty;

  /**
   * Add a GetOptComponent to this one, using its own weights. If newRow
   * is true, the component ends the current row.
   */
  public void add(GetOptComponent c, boolean newRow) {
    add(c,c.weightx,c.weighty,newRow);
  }

  /** Insets for the layout */
  private static Insets stdInsets = new Insets(2,2,2,2);

  /** Get the standard insets */
  public Insets insets() {
    return stdInsets;
  }

  /**
   * Add a component to this one with the width, height, and a gridwidth
   * of 1 (if follows is false) or with a gridwidth=GridBagConstraints.REMAINDER
   * (if follows is true).
   */
  public void add(Component c,int width,int height,boolean follows) {

    weightx += width;
    weighty += height;
    constraints.weightx = width;
    constraints.weighty = height;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridwidth = (follows ? GridBagConstraints.REMAINDER : 1);
    if (c instanceof GetOptComponent) {
      constraints.fill = GridBagConstraints.BOTH;
    } else {
      constraints.fill = (width == 0 && height == 0 ? GridBagConstraints.NONE :
                          width > 0 && height > 0 ? GridBagConstraints.BOTH :
                          width <= 0 ? GridBagConstraints.VERTICAL :
                          GridBagConstraints.HORIZONTAL);
    }
    add(c);
    ((GridBagLayout) getLayout()).setConstraints(c,constraints);
  }

  /** Private constraints, so a new one isn't allocated for each add(). */
  private GridBagConstraints constraints = new GridBagConstraints();

  /** Get a brief description */
  public String getShortInfo() {
    return argEater.getMnemo();
  }

  /** Get a verbose description */
  public String getLongInfo() {
    return argEater.getDescription();
  }

  /** Return error, if any, text */
  public String getError() {
    return error;
  }

  /**
   * Set the error state. A null (<I>i.e.</I>, unspecified) list of
   * ArgEaters means this component gets the error. A non-null list of
   * ArgEaters means only those GetOptComponents whose argEater is in it,
   * <I>exactly</I>, should get the error.
   */
  public void setError(String error, ArgEater[] aes) {
    if (aes == null) {
      this.error = error;
      repaint();
    } else {
      for (int i=0; i<aes.length; i++) {
        if (aes[i] == argEater) {
          this.error = error;
          repaint();
        }
      }
    }
  }

  /** Error string, if any */
  protected String error;

  /** Associated ArgEater */
  protected ArgEater argEater;

  /** Construct from an ArgEater */
  public GetOptComponent(ArgEater e) {
    argEater = e;
    setLayout(new GridBagLayout());
  }

  /**
   * Construct without an ArgEater (useful for containers, which may not
   * have one).
   */
  GetOptComponent() {
    this(null);
  }

  /**
   * Post the short info, long info and error of this component to the
   * root GetOptContainer, unless this is the root.
   */
  private boolean postInfo() {
    if (getRootGetOptContainer() != this) {
      String[] info = new String[] { getShortInfo(),
                                     getLongInfo(),
                                     getError() };
      Event e =
        new Event(this, INFO_MSG, info);
      getRootGetOptContainer().postEvent(e);
      return true;
    }
    return false;
  }

  /**
   * Paint the panel with a two-pixel frame in the given color.
   */
  public void paint(Graphics g,Color c) {
    super.paint(g);
    Dimension d = size();
    int w = d.width;
    int h = d.height;
    g.setColor(c);
    g.drawRect(0,0,w-1,h-1);
    g.drawRect(1,1,w-3,h-3);
  }

  /** TRUE iff mouse is inside */
  private boolean inside = false;

  /**
   * Paint the frame: red if there is an error, green if the mouse is
   * inside, else the background color.
   */
  public void paint(Graphics g) {
    paint(g,error == null ? inside ? Color.green : getBackground() : Color.red);
  }

  /** Show state box green. */
  public boolean mouseEnter(Event e,int x, int y) {
    if (!inside) repaint();
    inside = true;
    return postInfo();
  }

  /** Stop showing the state box green. */
  public boolean mouseExit(Event e,int x, int y) {
    if (inside) repaint();
    inside = false;
    return super.mouseExit(e,x,y);
  }

  /** Handle an event; clears the error on key or action input */
  public boolean handleEvent(Event e) {
    if (error != null && (e.id == Event.KEY_ACTION ||
                          e.id == Event.ACTION_EVENT ||
                          e.id == Event.KEY_PRESS)) {
      error = null;
      repaint();
      postInfo();
    }
    return super.handleEvent(e);
  }
}
