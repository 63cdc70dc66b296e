/*
 * Drop-down choice of a KeywordData's keywords. Its state is the selected index as an Integer,
 * sync copies the data's selection into the widget, and commit copies it back.
 */
package com.velnetia.opentools.util.getopt;

import java.awt.Choice;

class KeywordComponent extends GetOptComponent {
    Choice choice;

    public Object getState() {
	return new Integer(choice.getSelectedIndex());
    }

    public void setState(Object state) {
	choice.select(((Integer) state).intValue());
    }

    public void sync() {
	int n = ((KeywordData)argEater).selected;
	// A negative selection (none chosen) shows the first keyword.
	choice.select(n >= 0 ? n : 0);
    }

    public boolean commit() {
	((KeywordData)argEater).selected = choice.getSelectedIndex();
	return true;
    }

    public KeywordComponent(KeywordData data) {
	this.argEater = data;
	choice = new Choice();
	for (int i = 0; i < data.keywords.length; i++)
	    choice.addItem(data.keywords[i]);

	add(choice, 0, 0, false);
	sync();
    }

}
