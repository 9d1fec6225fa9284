/*
 * Converts four-character table tags to and from the 32-bit integers they are stored as, with the
 * first character in the highest byte, and holds the integer values of many known tags. fromChars
 * and fromCharQuad pack characters, fromBytes packs raw bytes, and toBytes, toAsciiString and
 * fromString convert between the integer, its four bytes and ASCII text. isHeaderTag checks a
 * value against two of the stored tags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextEncoding;

public class FontTags {
   /**
    * Example: 't', 't', 'c', 'f' are 0x74, 0x74, 0x63, 0x66, which pack to 0x74746366.
    */
   public static int tagTtcf = fromCharQuad('t', 't', 'c', 'f');
   public static int tagCmap = fromCharQuad('c', 'm', 'a', 'p');
   public static int tagHead = fromCharQuad('h', 'e', 'a', 'd');
   public static int tagHhea = fromCharQuad('h', 'h', 'e', 'a');
   public static int tagHmtx = fromCharQuad('h', 'm', 't', 'x');
   public static int tagMaxp = fromCharQuad('m', 'a', 'x', 'p');
   public static int tagName = fromCharQuad('n', 'a', 'm', 'e');
   public static int tagOs2 = fromCharQuad('O', 'S', '/', '2');
   public static int tagPost = fromCharQuad('p', 'o', 's', 't');
   /**
    * Tags shorter than four letters are padded with a trailing space, as here and in tagCff.
    */
   public static int tagCvt = fromCharQuad('c', 'v', 't', ' ');
   public static int tagFpgm = fromCharQuad('f', 'p', 'g', 'm');
   public static int tagGlyf = fromCharQuad('g', 'l', 'y', 'f');
   public static int tagLoca = fromCharQuad('l', 'o', 'c', 'a');
   public static int tagPrep = fromCharQuad('p', 'r', 'e', 'p');
   public static int tagCff = fromCharQuad('C', 'F', 'F', ' ');
   public static int tagVorg = fromCharQuad('V', 'O', 'R', 'G');
   public static int tagEbdt = fromCharQuad('E', 'B', 'D', 'T');
   public static int tagEblc = fromCharQuad('E', 'B', 'L', 'C');
   public static int tagEbsc = fromCharQuad('E', 'B', 'S', 'C');
   public static int tagBase = fromCharQuad('B', 'A', 'S', 'E');
   public static int tagGdef = fromCharQuad('G', 'D', 'E', 'F');
   public static int tagGpos = fromCharQuad('G', 'P', 'O', 'S');
   public static int tagGsub = fromCharQuad('G', 'S', 'U', 'B');
   public static int tagJstf = fromCharQuad('J', 'S', 'T', 'F');
   public static int tagDsig = fromCharQuad('D', 'S', 'I', 'G');
   public static int tagGasp = fromCharQuad('g', 'a', 's', 'p');
   public static int tagHdmx = fromCharQuad('h', 'd', 'm', 'x');
   public static int tagKern = fromCharQuad('k', 'e', 'r', 'n');
   public static int tagLtsh = fromCharQuad('L', 'T', 'S', 'H');
   public static int tagPclt = fromCharQuad('P', 'C', 'L', 'T');
   public static int tagVdmx = fromCharQuad('V', 'D', 'M', 'X');
   public static int tagVhea = fromCharQuad('v', 'h', 'e', 'a');
   public static int tagVmtx = fromCharQuad('v', 'm', 't', 'x');
   public static int tagFftm = fromCharQuad('F', 'F', 'T', 'M');
   public static int tagBsln = fromCharQuad('b', 's', 'l', 'n');
   public static int tagFeat = fromCharQuad('f', 'e', 'a', 't');
   public static int tagLcar = fromCharQuad('l', 'c', 'a', 'r');
   public static int tagMorx = fromCharQuad('m', 'o', 'r', 'x');
   public static int tagOpbd = fromCharQuad('o', 'p', 'b', 'd');
   public static int tagProp = fromCharQuad('p', 'r', 'o', 'p');
   /**
    * Tags are case-sensitive, so 'Feat' and 'feat' give different values.
    */
   public static int tagFeatMac = fromCharQuad('F', 'e', 'a', 't');
   public static int tagGlat = fromCharQuad('G', 'l', 'a', 't');
   public static int tagGloc = fromCharQuad('G', 'l', 'o', 'c');
   public static int tagSile = fromCharQuad('S', 'i', 'l', 'e');
   public static int tagSilf = fromCharQuad('S', 'i', 'l', 'f');
   public static int tagBhed = fromCharQuad('b', 'h', 'e', 'd');
   public static int tagBdat = fromCharQuad('b', 'd', 'a', 't');
   public static int tagBloc = fromCharQuad('b', 'l', 'o', 'c');

   private FontTags() {
   }

   public static int fromChars(char[] chars) {
      // Each char is cast to byte and sign-extended before shifting, so only characters below 128
      // pack as their plain byte values; a larger one would set every higher bit of the result.
      // The array needs at least four elements.
      return (byte)chars[0] << 24 | (byte)chars[1] << 16 | (byte)chars[2] << 8 | (byte)chars[3];
   }

   public static int fromBytes(byte[] bytes) {
      // Masking each byte with 255 stops sign extension, so any byte values give the exact
      // big-endian integer.
      return (bytes[0] & 255) << 24 | (bytes[1] & 255) << 16 | (bytes[2] & 255) << 8 | bytes[3] & 255;
   }

   public static int fromCharQuad(char ch1, char ch2, char ch3, char ch4) {
      return (byte)ch1 << 24 | (byte)ch2 << 16 | (byte)ch3 << 8 | (byte)ch4;
   }

   public static byte[] toBytes(int tag) {
      byte[] bytes = new byte[4];
      // Inverse of fromBytes: 0x68656164 becomes the bytes 0x68, 0x65, 0x61, 0x64, which are the
      // ASCII codes for "head".
      bytes[0] = (byte)(255 & tag >> 24);
      bytes[1] = (byte)(255 & tag >> 16);
      bytes[2] = (byte)(255 & tag >> 8);
      bytes[3] = (byte)(255 & tag);
      return bytes;
   }

   public static String toAsciiString(int tag) {
      try {
         return TextEncoding.getEncoding("us-ascii").getString(toBytes(tag));
      } catch (ArgumentException ex) {
         return "";
      }
   }

   public static int fromString(String tag) {
      byte[] bytes = null;

      try {
         // Only the first four characters are encoded. If encoding throws ArgumentException, the
         // method returns 0 instead of a tag.
         bytes = TextEncoding.getEncoding("us-ascii").getBytes(StringHelper.substring(tag, 0, 4));
      } catch (ArgumentException ex) {
         return 0;
      }

      return fromBytes(bytes);
   }

   public static boolean isHeaderTag(int tag) {
      // Both the head and the bhed tag count as header tables.
      return tag == tagHead || tag == tagBhed;
   }
}
