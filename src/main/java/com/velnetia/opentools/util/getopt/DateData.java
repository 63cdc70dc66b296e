package com.velnetia.opentools.util.getopt;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Date argument, parsed with {@link java.text.SimpleDateFormat} patterns.
 */
public class DateData extends StringData {
    /** 
     * Parse formats used when none are given.
     */
    public final static String DEFAULT_PARSE_FORMATS = "yyyy-MM-dd HH:mm:ss|yyyy-MM-dd HH:mm|yyyy-MM-dd";
    /**
     * The formats tried in turn when parsing.
     */
    protected String parseFormats;
    /**
     * The parsed date.
     */
    protected Date date;

    public void setValue (Object value) {
	Object[] value_ = (Object[]) value;
	date = (Date) value_[0];
	string = (String) value_[1];
    }
    public Object getValue () {
	return new Object[]{ date, string };
    }

    /** 
     * Returns the parsed {@link DateData#date}.
     */
    public Date getDate () {
	return date;
    }
    /**
     * Returns
     * {@link java.util.Date#getTime} of {@link DateData#date}.
     */
    public long getTime () {
	return date.getTime ();
    }
    /** 
     * @return
     * calendar corresponding to {@link DateData#date}.
     */
    public Calendar getCalendar () {
	GregorianCalendar calendar = new GregorianCalendar ();
	calendar.setTime (date);
	return calendar;
    }

    /**
     * If a parsing error occurs, raise an exception that 
     * gives the parse format list.
     * @see ArgEater#parse
     */
    public int parse (Vector argv, int first) throws GetOptException {
	first = super.parse (argv, first);
	if  (string.equals (GetOpt.NLS.format ("\4\2\1\010now")))
	    date = new Date ();
	else {
	    StringTokenizer formats = 
		    new StringTokenizer (parseFormats, "|");
	    SimpleDateFormat f;
	    ParsePosition pos = new ParsePosition (0);
	    for  (;;) {
		if  (!formats.hasMoreTokens ())
		    throw new GetOptException (GetOpt.NLS.format ("\4\2\1\011date in none of the formats {0}", 
			parseFormats));
		f = new SimpleDateFormat (formats.nextToken ());
		pos.setIndex (0);
		if  ((date = f.parse (string, pos)) != null)
		    break;
	    }
	}
        return first;
    }

    /**
     * @param defaultValue if null, a default value is used
     * @param parseFormats if null, {@link #DEFAULT_PARSE_FORMATS} is used
     */
    public DateData (String defaultValue, String mnemo, String parseFormats) {
	super (mnemo, GetOpt.NLS.format ("\4\2\1\012a date in one of the known formats, or now"),
	   defaultValue != null ? defaultValue : GetOpt.NLS.format ("\4\2\1\010now"));
	this.parseFormats = parseFormats != null ? parseFormats : DEFAULT_PARSE_FORMATS;
    }
}
