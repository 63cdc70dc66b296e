package com.velnetia.opentools;

/**
  Class to get version of this package.
 **/
public class Version {
    /**
      Returns the version number of the package.
      <p>The version number syntax is <pre>major.minor.bugfix</pre>
      @return a <code>String</code> that is this package version.
      */
    public static String getVersion() {
        return "2.2.0";
    }
}
