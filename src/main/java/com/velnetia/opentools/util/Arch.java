package com.velnetia.opentools.util;

/*
  Java doesn't provide a portable way to get specific information about the
  operating system.  This utility class returns the architecture name of the
  operating system running the JVM.
*/
public class Arch
{
  public static String getArch() {
    String os = System.getProperty("os.name");

    if (os.equalsIgnoreCase("OS/2"))
      return "os2";
    
    if (os.equalsIgnoreCase("AIX"))
      return "aix";

    if (os.equalsIgnoreCase("Linux"))
      return "linux";

    if (os.equalsIgnoreCase("OS/390"))
      return "os390";

    // Use win32 arch by default
    return "win32";
  }
}
