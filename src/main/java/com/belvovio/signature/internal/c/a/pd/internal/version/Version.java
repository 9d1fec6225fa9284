/*
 * Packs a major number into the high 16 bits of an int and a minor number into the low 16, and
 * unpacks or prints the result: make(1, 5) gives 65541, which format prints as "1.5".
 */
package com.belvovio.signature.internal.c.a.pd.internal.version;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

public class Version {
   public static int getMajor(int version) {
      return version >> 16 & 65535;
   }

   public static int getMinor(int version) {
      return version & 65535;
   }

   public static int make(int major, int minor) {
      return (major & 65535) << 16 | minor & 65535;
   }

   public static String format(int version) {
      TextBuilder sb = new TextBuilder();
      sb.append(getMajor(version));
      sb.append(".");
      sb.append(getMinor(version));
      return sb.toString();
   }
}
