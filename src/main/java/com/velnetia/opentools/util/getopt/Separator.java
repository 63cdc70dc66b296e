package com.velnetia.opentools.util.getopt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Class used to draw horizontal separator lines, which may be used to
 * separate subsections of an options dialog box.
 * @see GetOpt
 */
public class Separator extends Canvas
{
    int		thickness = 2;
    Color	color = Color.black;

    public Dimension minimumSize () { return new Dimension (10, thickness + 2); }
    public Dimension preferredSize () { return minimumSize (); }

    public void
    paint (Graphics g)
    {
	Dimension	size = size ();
	int		top = (size.height - thickness) / 2;
	int		w = size.width;

	g.setColor (color);
	for (int i = 0; i < thickness; i++)
	    g.drawLine (0, top + i, w, top + i);
    }

    public Separator () 
    {
    }

    public Separator (int thickness) 
    {
	this.thickness = thickness;
    }

}
