package com.velnetia.opentools.util.getopt;

import java.awt.Component;
import java.awt.Event;

/**
 * Class describing the component used for GUI access to ArgEaters
 * contained in other ArgEaters.  When it has no argEater, the info
 * accessors return null. The other manipulators collect their results
 * from the child controls.
 */
public class GetOptContainer extends GetOptComponent {
  /**
   * Reset the data to its original state.
   */
  public void reset() {
    Component[] c = getComponents();
    for (int i=0; i<c.length; i++) {
      if (c[i] instanceof GetOptControl) {
        ((GetOptControl) c[i]).reset();
      }
    }
  }

  /**
   * Make the GUI settings reflect current settings in ArgEater.
   */
  public void sync() {
    Component[] c = getComponents();
    for (int i=0; i<c.length; i++) {
      if (c[i] instanceof GetOptControl) {
        ((GetOptControl) c[i]).sync();
      }
    }
  }

  /**
   * Return an Object representing the current state of the component.
   * Call setState(Object) to restore to this state.
   */
  public Object getState() {
    Component[] c = getComponents();
    Object[] oo = new Object[c.length];
    for (int i=0; i<c.length; i++) {
      if (c[i] instanceof GetOptControl) {
        oo[i] = ((GetOptControl) c[i]).getState();
      }
    }
    return oo;
  }

  /**
   * Restore the state associated with this object to this object.
   */
  public void setState(Object _o) {
    Object[] oo = (Object[]) _o;
    Component[] c = getComponents();
    for (int i=0; i<c.length; i++) {
      if (c[i] instanceof GetOptControl) {
        ((GetOptControl) c[i]).setState(oo[i]);
      }
    }
  }

  /**
   * Set all settings to ArgEater. If there is an error, return false,
   * otherwise return true.
   */
  public boolean commit() {
    Component[] c = getComponents();
    boolean ret = true;
    for (int i=0; i<c.length; i++) {
      if (c[i] instanceof GetOptControl) {
        if (!((GetOptControl) c[i]).commit()) {
          ret = false;
        }
      }
    }
    return ret;
  }

  /**
   * Pass the error state on to all child GetOptComponents.
   */
  public void setError(String error, ArgEater[] aes) {
    Component[] c = getComponents();
    for (int i=0; i<c.length; i++) {
      if (c[i] instanceof GetOptComponent) {
        ((GetOptComponent) c[i]).setError(error,aes);
      }
    }
  }

  public String getShortInfo() {
    if (argEater == null) return null;
    return super.getShortInfo();
  }

  public String getLongInfo() {
    if (argEater == null) return null;
    return super.getLongInfo();
  }

  public String getError() {
    if (argEater == null) return null;
    return super.getError();
  }

  public boolean mouseEnter(Event e,int x,int y) {
    if (argEater == null) return false;
    return super.mouseEnter(e,x,y);
  }

  /**
   * Construct without an ArgEater.
   */
  public GetOptContainer() {
  }

  /**
   * Construct from an ArgEater.
   */
  public GetOptContainer(ArgEater e) {
    super(e);
  }

  private boolean firstInRow = false;

  /**
   * In addition to adding the Component to this one (@see GetOptComponent),
   * if the previously added component ended a row, a Separator()
   * is added first to <I>this</I>, and then the Component is added to the
   * Container.
   */
  public void add(Component c,int w, int h, boolean endOfRow) {
    if (firstInRow) {
      super.add(new Separator(),1,0,true);
    }
    super.add(c,w,h,endOfRow);
    firstInRow = endOfRow;
  }
}
