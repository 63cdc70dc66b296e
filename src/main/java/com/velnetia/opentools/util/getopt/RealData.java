package com.velnetia.opentools.util.getopt;

/**
 * Class used to parse real numbers.  These may be scaled by the
 * factor belonging to their suffix.  Optional '+' and '-' signs precede
 * the value.  
 *
 * @see Data
 * @see IntegerData
 */
public class
RealData extends NumberData
{
    // storage
    protected double		min, max;
    protected double[] scales;

    // state
    protected double 		value;

    // default
    protected double 		dflt;


    /**
     * Resets the value back to its default.
     */
    public void
    reset ()
    {
	super.reset ();
	value = dflt;
    }

    public void
    setValue (Object v)
    {
	value = ((Double) ((Object []) v) [0]).doubleValue ();
	string = (String) ((Object []) v) [1];
    }

    public Object
    getValue ()
    {
	return new Object [] { new Double (value), string };
    }

    /**
     * Returns the value of this data.  If a user hasn't set any
     * value, this returns the default.
     * @see reset
     */
    public double 
    getReal () 
    { 
	return value; 
    }


    /**
     * Checks the digit string, and verifies if it is in range.
     */
    protected void
    parseDigitString (
	String		digits,
	int		sign,
	int		radix,
	int		suffix
    )
    throws GetOptException
    {
	value = Double.valueOf (digits).doubleValue () * sign;

	if (suffix >= 0 && scales != null) {
	    value *= scales [suffix];
	}

	if (value < min || value > max)
	    throw new GetOptException (GetOpt.NLS.format (
		"\4\2\1\030{0}: {1}",
		getMnemo (),
		GetOpt.NLS.format (max != Double.POSITIVE_INFINITY
            ? (min != max ? "\4\2\1\032{0} is not between {1} and {2}" : "\4\2\1\031{0} is not {1}")
            : "\4\2\1\033{0} is below {1}",
		    string,
		    new Double (min),
		    new Double (max)
		)));
    }

    //
    // proper constructor
    // <value> becomes default value
    // <min>/<max> bound the accepted values
    // <scale> holds the factor for each entry of <suffixList>
    //
    public 
    RealData (
	String	mnemo, 
	String	descrip, 
	double	value,
	double	min,
	double	max,
	String	suffixList [],
	double scale[]
    )
    {
	super (
	    mnemo, descrip, 
	    Double.toString (value),
	    true,
	    suffixList
	);
	dflt = value;
	this.value = value;
	this.min = min;
	this.max = max;
	scales=scale;
    }
}
