package com.velnetia.opentools.util.getopt;

import com.velnetia.opentools.util.StringBundle;

/**
 * Private resource describing the names of GetOpt's resource files.
 */
class GetOpt {
  static final String TAG = "";

  static final StringBundle NLS = StringBundle.getStringBundle("GetOptNLS");
}
