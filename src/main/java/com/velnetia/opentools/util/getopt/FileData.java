package com.velnetia.opentools.util.getopt;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Implements data associated with either stdio, or a file. If the user enters
 * the empty string, then the data is deemed to be stdio.
*/
public class FileData extends StringData {

  /** If true, then '/' in file names is replaced by the platform separator */
  public static boolean UnixToWin = true;

  public static String toFileName(String fileName) {
    if (UnixToWin && File.separatorChar != '/') {
      return fileName.replace('/',File.separatorChar);
    } else return fileName;
  }

  protected File file;

  /** Bit-vector of file features */
  protected int fprops;

  /** True if the empty string designates stdio */
  protected boolean stdioAllowed;

  /** get the File formed from the string */
  public File getFile() {
    return new File(string);
  }

  /** get the file bytes (limited to File.length Bytes) */
  public byte[] getFileData() throws IOException {
    if (stdioAllowed && "".compareTo(string) == 0) {
      // this is surly not the most efficient possible approach . . .
      byte[] ret = new byte[2048];
      byte[] tmp;
      int tot = 0;
      int cnt = 0;
      while (true) {
        cnt = System.in.read(ret,tot,ret.length-tot);
        if (cnt < 0) {
          tmp = new byte[tot];
          System.arraycopy(ret,0,tmp,0,tot);
          return tmp;
        } else {
          tot += cnt;
          if (tot == ret.length) {
            tmp = new byte[2048+ret.length];
            System.arraycopy(ret,0,tmp,0,ret.length);
            ret = tmp;
          }
          continue;
        }
      }
    } else {
      File f = getFile();
      FileInputStream in = new FileInputStream(f);
      byte[] ret = new byte[(int) f.length()];
      new DataInputStream(in).readFully(ret);
      in.close();
      return ret;
    }
  }

  /**
   * Get an input stream associated with this file. If stdio is allowed,
   * and the filename is the empty String, return the stdin stream.
   */
  public InputStream getInputStream() throws FileNotFoundException {
    if (stdioAllowed && "".compareTo(string) == 0) {
      return System.in;
    } else if (string == null) {
      return new ByteArrayInputStream(new byte[0]);
    } else {
      return new FileInputStream(string);
    }
  }

  /**
   * Get an output stream associated with this file. If stdio is allowed,
   * and the filename is the empty String, return the stdout stream.
   */
  public OutputStream getOutputStream() throws IOException {
    if (stdioAllowed && "".compareTo(string) == 0) {
      return System.out;
    } else if (string == null) {
      throw new IOException("no file name");
    } else {
      return new FileOutputStream(string);
    }
  }

  /** The file should exist */
  public static final int EXISTS = 0x01;

  /** The file should not exist */
  public static final int EXISTSNOT = 0x02;

  /** The file should be readable */
  public static final int READABLE = 0x04;

  /** The file should be writable */
  public static final int WRITABLE = 0x08;

  /** The file, if it exists, should be a plain file */
  public static final int PLAINFILE = 0x10;

  /** The file, if it exists, should be a directory */
  public static final int DIRECTORY = 0x20;

  /**
   * Check file properties and return a string describing any anomoly.
   * @param f the file to check
   * @param flags an OR'd combination of one or more of EXISTS, EXISTSNOT,
   *   AND READABLE, WRITABLE, PLAINFILE, DIRECTORY (above).  The property
   *   must be <I>true</I> for the test on the file for the test to succeed.
   * @return a descriptive error message when a property is violated, else
   *   null
   */
  public static String checkFileProps(File f, int flags) {
    String msg = "";
    if (((flags & EXISTS) != 0) && (!f.exists())) {
      msg = "\4\2\1\013does not exist";
    } else if (((flags & EXISTSNOT) != 0) && (f.exists())) {
      msg = "\4\2\1\014already exists";
    } else if (((flags & READABLE) != 0) && (!f.canRead())) {
      msg = "\4\2\1\015is not readable";
    } else if (((flags & WRITABLE) != 0) && (!f.canWrite())) {
      msg = "\4\2\1\016is not writable";
    } else if (((flags & PLAINFILE) != 0) && (f.exists()) && (!f.isFile())) {
      msg = "\4\2\1\017is not a plain file";
    } else if (((flags & DIRECTORY) != 0) && (f.exists()) && (!f.isDirectory())) {
      msg = "\4\2\1\020is not a directory";
    } else return null;
    return GetOpt.NLS.format(msg);
  }

  /**
   * Parse the file name and, unless it designates stdio, check the
   * file against the required properties.
   */
  public int parse(Vector v, int i) throws GetOptException {
    super.parse(v,i);
    if (!stdioAllowed || "".compareTo(string) != 0) {
      // here we have an actual filename...
      File f = new File(string);
      String error = checkFileProps(f,fprops);
      if (error != null) {
        throw new GetOptException(GetOpt.NLS.format("\4\2\1\021{0}: {2} {1}",getMnemo(),error,f.toString()));
      }
    }
    return i+1;
  }

  /**
   * Make a Data Panel with a text field and a file selector.
   */
  public GetOptComponent makeDataPanel() {
    return new FileFieldData(this);
  }

  public FileData(String mnemo,String descrip,String defaultValue,boolean stdioAllowed,int props) {
    super(mnemo==null?"":mnemo,descrip,defaultValue);
    this.stdioAllowed = stdioAllowed;
    this.fprops = props;
  }
}
