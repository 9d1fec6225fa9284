/*
 * Holds two static flags that default to false and builds a version string by appending
 * BuildInfo.version to a fixed prefix.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.BuildInfo;

class LicenseInfo
{
  static boolean isMetered = false;
  static boolean isEvaluation = false;
  
  public static String getVersionString()
  {
    return "Aspose.Metered " + BuildInfo.version;
  }
}
