/*
 * Maps font charset identifiers to code page numbers through a fixed table, and falls back to a
 * caller-supplied value for identifiers the table lacks. It also holds byte arrays, of which only
 * one is exposed.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import java.util.HashMap;

public class EncodingTables {
   // Font charset identifier to code page.
   private static final HashMap charsetCodePages;
   private static final byte[] utf7Bom = new byte[]{43, 47, 118, 56, 45};
   private static final byte[] utf8Bom = new byte[]{-17, -69, -65};
   private static final byte[] utf16LeBom = new byte[]{-1, -2};
   private static final byte[] utf16BeBom = new byte[]{-2, -1};
   private static final byte[] utf32LeBom = new byte[]{-1, -2, 0, 0};
   private static final byte[] utf32BeBom = new byte[]{0, 0, -2, -1};

   /**
    * The charset is boxed to an Integer key to match the map. For example 128 yields 932, while 3,
    * which is not in the table, yields defaultCodePage, as does any negative or out-of-range
    * value.
    */
   public static int getCodePage(int charset, int defaultCodePage) {
      Object codePage = charsetCodePages.get(charset);
      return codePage != null ? (Integer)codePage : defaultCodePage;
   }

   /**
    * Returns the shared static array itself, so a caller that writes into it changes what every
    * later call returns.
    */
   public static byte[] getUtf7Bom() {
      return utf7Bom;
   }

   static {
      // Filled here before any static method can run; nothing in this class modifies the map
      // afterwards.
      charsetCodePages = new HashMap();
      charsetCodePages.put(0, 1252);
      charsetCodePages.put(1, 1252);
      charsetCodePages.put(2, 1252);
      charsetCodePages.put(77, 10000);
      charsetCodePages.put(78, 10001);
      charsetCodePages.put(79, 10003);
      charsetCodePages.put(80, 10008);
      charsetCodePages.put(81, 10002);
      charsetCodePages.put(83, 10005);
      charsetCodePages.put(84, 10004);
      charsetCodePages.put(85, 10006);
      charsetCodePages.put(86, 10081);
      charsetCodePages.put(87, 10021);
      charsetCodePages.put(88, 10029);
      charsetCodePages.put(89, 10007);
      charsetCodePages.put(128, 932);
      charsetCodePages.put(129, 949);
      charsetCodePages.put(130, 1361);
      charsetCodePages.put(134, 936);
      charsetCodePages.put(136, 950);
      charsetCodePages.put(161, 1253);
      charsetCodePages.put(162, 1254);
      charsetCodePages.put(163, 1258);
      charsetCodePages.put(177, 1255);
      charsetCodePages.put(178, 1256);
      charsetCodePages.put(186, 1257);
      charsetCodePages.put(204, 1251);
      charsetCodePages.put(222, 874);
      charsetCodePages.put(238, 1250);
      charsetCodePages.put(254, 437);
      charsetCodePages.put(255, 850);
   }
}
