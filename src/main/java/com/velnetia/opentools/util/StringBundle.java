package com.velnetia.opentools.util;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
String resource bundle class. <p>

Instances are usually obtained with the static method <code>StringBundle.getStringBundle</code>.
*/
public class StringBundle extends ResourceBundle
  {
  public static final String TAG = "\4\2\1\1";

  protected String[] strings;

  /**
   * Enumerates the decimal indices "0" through n-1 as keys.
   */
  private static class EnumKeys implements Enumeration
    {
    int i = 0;
    int n;

    public boolean hasMoreElements()
      {return i < n;}

    public Object nextElement()
      {
      String s = Integer.toString (i);
      // Throws once all n keys have been consumed.
      if (i < n) i++;
      else throw new NoSuchElementException (s);
      return s;
      }

    EnumKeys (int n)
      {
      this.n = n;
      }
    }

  /**
  Gets a <code>StringBundle</code> instance for <code>baseName</code>. <p>

  If the bundle can't be loaded, an empty <code>StringBundle</code> is returned.

  @return a string bundle instance.
  */
  public static StringBundle getStringBundle (String baseName)
    {
    // Catching every Exception also covers a ClassCastException when the loaded bundle is not a
    // StringBundle.
    try
      {
      return (StringBundle)ResourceBundle.getBundle (baseName);
      }
    catch (Exception e)
      {
      return new StringBundle();
      }
    }

  /**
  Similar to <code>getStringBundle(String)</code>
  but allow to specify a specific locale. <p>

  An empty <code>StringBundle</code> is returned when the resource is missing.

  @return a string bundle instance.
  */
  public static StringBundle getStringBundle (String baseName, Locale locale)
    {
    // Only a missing resource is caught; a loaded bundle of another ResourceBundle type still
    // throws ClassCastException.
    try
      {
      return (StringBundle)ResourceBundle.getBundle (baseName, locale);
      }
    catch (MissingResourceException e)
      {
      return new StringBundle();
      }
    }

  /**
  Similar to <code>java.text.MessageFormat.format(String pattern, Object[] arguments)</code>
  method.

  @return a formatted string.
  */
  public String format (String key, Object[] arguments)
    {
    // The stored text is a MessageFormat pattern, so a single quote escapes and must be doubled to
    // appear literally.
    String s = getString (key);
    return MessageFormat.format (s, arguments);
    }

  /**
  Returns the string for <code>key</code> without formatting it.

  @return the string for the key.
  */
  public String format (String key)
    {
    return getString (key);
    }

  /**
  Similar to <code>java.text.MessageFormat.format(String pattern, Object arg0)</code>
  method.

  @return a formatted string.
  */
  public String format (String key, Object arg0)
    {
    return format (key, new Object[] {arg0});
    }

  /**
  Similar to <code>java.text.MessageFormat.format(String pattern, Object arg0, Object arg1)</code>
  method.

  @return a formatted string.
  */
  public String format (String key, Object arg0, Object arg1)
    {
    return format (key, new Object[] {arg0, arg1});
    }

  /**
  Similar to <code>java.text.MessageFormat.format(String pattern, Object arg0, Object arg1, Object arg2)</code>
  method.

  @return a formatted string.
  */
  public String format (String key, Object arg0, Object arg1, Object arg2)
    {
    return format (key, new Object[] {arg0, arg1, arg2});
    }

  protected Object handleGetObject (String key)
    throws MissingResourceException
    {
    // A key shorter than its 4-character prefix is rejected rather than reported as missing.
    if (key.length() < 4)
      throw new IllegalArgumentException ("String too short");
    // characters 2 and 3 of the key encode the string index; the text after the 4-character prefix is the fallback
    int i = (key.charAt(2) - 1) * 127 + key.charAt (3) - 1;
    // A null array or an index past the end falls back to the key's own text, so this never throws
    // MissingResourceException.
    if (strings != null && i < strings.length)
      return strings[i];
    else
      return key.substring (4);
    }

  public Enumeration getKeys()
    {
    // With no strings the enumeration is empty.
    return new EnumKeys (strings == null ? 0 : strings.length);
    }

  /**
  Puts the <code>strings</code> array into this <code>StringBundle</code> instance.
  */
  public void setStrings(String[] strings)
    {
      // Keeps the array as passed, without copying it.
      this.strings = strings;
    }

  /**
  Simple (dummy) constructor for dynamic string bundle initialization (with <code>setStrings(java.lang.String[])</code>).
  */
  public StringBundle()
    {
    }

  /**
  Initialize this <code>StringBundle</code> instance with the <code>strings</code> array.
  */
  public StringBundle (String[] strings)
    {
    this.strings = strings;
    }
  }
