package com.velnetia.opentools.util.getopt;

import java.awt.Checkbox;

/**
 * {@link GetOptControl} to display an {@link Option} that takes no argument,
 * e.g. &lt;--help&gt;.
 */
public class CheckboxControl extends GetOptControl {
    /**
     * Whether the option is on (checked) or off (unchecked).
     */
    protected Checkbox checkbox;
    /**
     * @see GetOptControl#sync
     */
    public void sync () {
	checkbox.setState (((Option) argEater).isSet ());
	super.sync ();
    }
    /**
     * sub-state is a 2-vector with {@link CheckboxControl#checkbox}'s
     * state as first component and GetOptControl's as second.
     * @see GetOptControl#getState
     */
    public Object getState () {
	Object[] state = new Object[2];
	state[0] = new Boolean (checkbox.getState ());
	state[1] = super.getState ();
	return state;
    }
    /**
     * See {@link CheckboxControl#getState}.
     * @see GetOptControl#setState
     */
    public void setState (Object state) {
	Object[] s = (Object[]) state;
	checkbox.setState (((Boolean) s[0]).booleanValue ());
	super.setState (s[1]);
    }
    /**
     * @see GetOptControl#commit
     */
    public boolean commit () {
	boolean state = checkbox.getState ();
	((Option) argEater).state = state;
	if  (state) {
	    return super.commit ();
	} else {
	    reset ();
	    return true;
	}
    }
    /**
     * Simply builds the checkbox and syncs it.
     */
    public CheckboxControl (GetOptComponent parent, Option arg) {
	super (parent, arg);
	
	add (checkbox = new Checkbox (arg.toString ()), 
	     0, 0, false);
	sync ();
    }
}
