/*
 * Holds a colour-balance adjustment as nine signed shift values, three colour axes each for
 * shadows, midtones and highlights, plus a preserve-luminosity flag. The byte-array constructor
 * parses a fixed 20-byte block, and write emits the same layout after the inherited header.
 * Parsing and writing must agree on that layout: nine 2-byte values at offsets 0 to 16, the flag
 * at 18 and one zero byte at 19. The setters enforce the −100 to +100 range, but values read from
 * bytes are stored without that check.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class ColorBalance extends EffectRecord {
   /**
    * Type identifier; getTypeId returns the same literal, so the two must be kept equal.
    */
   public static final int ID = 1651273315;
   /**
    * Size of the data block in bytes: 9 × 2 for the balance values, 1 for the flag and 1 trailing
    * zero byte. This matches what write produces and what getDataLength reports.
    */
   public static final int LENGTH = 20;
   private static final String RANGE_MESSAGE = " Balance must be in range from -100 to +100";
   /**
    * Messages for ArgumentOutOfRangeException, one per setter, each formatted from a component
    * name and the shared range text.
    */
   public static final String SHADOWS_CYAN_RED_ERROR = StringFormatter.format(new String[]{"Shadows Cyan Red", " Balance must be in range from -100 to +100"});
   public static final String SHADOWS_MAGENTA_GREEN_ERROR = StringFormatter.format(new String[]{"Shadows Magenta Green", " Balance must be in range from -100 to +100"});
   public static final String SHADOWS_YELLOW_BLUE_ERROR = StringFormatter.format(new String[]{"Shadows Yellow Blue", " Balance must be in range from -100 to +100"});
   public static final String MIDTONES_CYAN_RED_ERROR = StringFormatter.format(new String[]{"Midtones Cyan Red", " Balance must be in range from -100 to +100"});
   public static final String MIDTONES_MAGENTA_GREEN_ERROR = StringFormatter.format(new String[]{"Midtones Magenta Green", " Balance must be in range from -100 to +100"});
   public static final String MIDTONES_YELLOW_BLUE_ERROR = StringFormatter.format(new String[]{"Midtones Yellow Blue", " Balance must be in range from -100 to +100"});
   public static final String HIGHLIGHTS_CYAN_RED_ERROR = StringFormatter.format(new String[]{"Highlights Cyan Red", " Balance must be in range from -100 to +100"});
   public static final String HIGHLIGHTS_MAGENTA_GREEN_ERROR = StringFormatter.format(new String[]{"Highlights Magenta Green", " Balance must be in range from -100 to +100"});
   public static final String HIGHLIGHTS_YELLOW_BLUE_ERROR = StringFormatter.format(new String[]{"Highlights Yellow Blue", " Balance must be in range from -100 to +100"});
   /**
    * Holds a value in −100..100 when set through its setter; the parsing constructor stores
    * whatever the bytes contain.
    */
   private short shadowCyanRed;
   private short shadowMagentaGreen;
   private short shadowYellowBlue;
   private short midtoneCyanRed;
   private short midtoneMagentaGreen;
   private short midtoneYellowBlue;
   private short highlightCyanRed;
   private short highlightMagentaGreen;
   private short highlightYellowBlue;
   /**
    * Stored as a single byte, converted through Convert2 both when read and when written.
    */
   private boolean preserveLuminosity;

   /**
    * Starts with a 20-byte zero data block, all balance values zero and the flag false.
    */
   public ColorBalance() {
      this.setData(new byte[20]);
   }

   /**
    * Parses a serialized block. A non-null array must be exactly 20 bytes or AdjustmentException
    * is thrown; with null, no data is set and the fields keep their defaults.
    */
   public ColorBalance(byte[] data) {
      if (data != null) {
         if (data.length != 20) {
            throw new AdjustmentException("Wrong data length");
         } else {
            this.setData(data);
            // Offsets advance by 2 per value in the same order write emits them. Swapping a pair
            // here without the same change in write would exchange those two components on a round
            // trip.
            this.shadowCyanRed = BitConverter2.readShort(data, 0);
            this.shadowMagentaGreen = BitConverter2.readShort(data, 2);
            this.shadowYellowBlue = BitConverter2.readShort(data, 4);
            this.midtoneCyanRed = BitConverter2.readShort(data, 6);
            this.midtoneMagentaGreen = BitConverter2.readShort(data, 8);
            this.midtoneYellowBlue = BitConverter2.readShort(data, 10);
            this.highlightCyanRed = BitConverter2.readShort(data, 12);
            this.highlightMagentaGreen = BitConverter2.readShort(data, 14);
            this.highlightYellowBlue = BitConverter2.readShort(data, 16);
            // the flag byte follows the nine 2-byte values
            this.preserveLuminosity = Convert2.toBoolean(data[18]);
         }
      }
   }

   public final boolean isPreserveLuminosity() {
      return this.preserveLuminosity;
   }

   public final void setPreserveLuminosity(boolean value) {
      this.preserveLuminosity = value;
   }

   public final short getShadowCyanRed() {
      return this.shadowCyanRed;
   }

   /**
    * Accepts −100..100 inclusive: 100 is stored, while 101 throws with the matching message and
    * leaves the previous value in place. The other eight setters follow the same rule, each with
    * its own message.
    */
   public final void setShadowCyanRed(short value) {
      if (value >= -100 && value <= 100) {
         this.shadowCyanRed = value;
      } else {
         throw new ArgumentOutOfRangeException(SHADOWS_CYAN_RED_ERROR);
      }
   }

   public final short getShadowMagentaGreen() {
      return this.shadowMagentaGreen;
   }

   public final void setShadowMagentaGreen(short value) {
      if (value >= -100 && value <= 100) {
         this.shadowMagentaGreen = value;
      } else {
         throw new ArgumentOutOfRangeException(SHADOWS_MAGENTA_GREEN_ERROR);
      }
   }

   public final short getShadowYellowBlue() {
      return this.shadowYellowBlue;
   }

   public final void setShadowYellowBlue(short value) {
      if (value >= -100 && value <= 100) {
         this.shadowYellowBlue = value;
      } else {
         throw new ArgumentOutOfRangeException(SHADOWS_YELLOW_BLUE_ERROR);
      }
   }

   public final short getMidtoneCyanRed() {
      return this.midtoneCyanRed;
   }

   public final void setMidtoneCyanRed(short value) {
      if (value >= -100 && value <= 100) {
         this.midtoneCyanRed = value;
      } else {
         throw new ArgumentOutOfRangeException(MIDTONES_CYAN_RED_ERROR);
      }
   }

   public final short getMidtoneMagentaGreen() {
      return this.midtoneMagentaGreen;
   }

   public final void setMidtoneMagentaGreen(short value) {
      if (value >= -100 && value <= 100) {
         this.midtoneMagentaGreen = value;
      } else {
         throw new ArgumentOutOfRangeException(MIDTONES_MAGENTA_GREEN_ERROR);
      }
   }

   public final short getMidtoneYellowBlue() {
      return this.midtoneYellowBlue;
   }

   public final void setMidtoneYellowBlue(short value) {
      if (value >= -100 && value <= 100) {
         this.midtoneYellowBlue = value;
      } else {
         throw new ArgumentOutOfRangeException(MIDTONES_YELLOW_BLUE_ERROR);
      }
   }

   public final short getHighlightCyanRed() {
      return this.highlightCyanRed;
   }

   public final void setHighlightCyanRed(short value) {
      if (value >= -100 && value <= 100) {
         this.highlightCyanRed = value;
      } else {
         throw new ArgumentOutOfRangeException(HIGHLIGHTS_CYAN_RED_ERROR);
      }
   }

   public final short getHighlightMagentaGreen() {
      return this.highlightMagentaGreen;
   }

   public final void setHighlightMagentaGreen(short value) {
      if (value >= -100 && value <= 100) {
         this.highlightMagentaGreen = value;
      } else {
         throw new ArgumentOutOfRangeException(HIGHLIGHTS_MAGENTA_GREEN_ERROR);
      }
   }

   public final short getHighlightYellowBlue() {
      return this.highlightYellowBlue;
   }

   public final void setHighlightYellowBlue(short value) {
      if (value >= -100 && value <= 100) {
         this.highlightYellowBlue = value;
      } else {
         throw new ArgumentOutOfRangeException(HIGHLIGHTS_YELLOW_BLUE_ERROR);
      }
   }

   @Override
   public int getTypeId() {
      return 1651273315;
   }

   @Override
   public int getDataLength() {
      return 20;
   }

   @Override
   public int getVersion() {
      // Fixed at 1; write ignores its version argument, so every version produces the same layout.
      return 1;
   }

   @Override
   public void write(StreamContainer stream, int version) {
      // The header comes first, followed by exactly the 20 bytes that getDataLength reports: 18
      // bytes of balance values, the flag and a zero byte.
      this.writeHeader(stream);
      stream.write(BitConverter2.shortToBytes(this.shadowCyanRed));
      stream.write(BitConverter2.shortToBytes(this.shadowMagentaGreen));
      stream.write(BitConverter2.shortToBytes(this.shadowYellowBlue));
      stream.write(BitConverter2.shortToBytes(this.midtoneCyanRed));
      stream.write(BitConverter2.shortToBytes(this.midtoneMagentaGreen));
      stream.write(BitConverter2.shortToBytes(this.midtoneYellowBlue));
      stream.write(BitConverter2.shortToBytes(this.highlightCyanRed));
      stream.write(BitConverter2.shortToBytes(this.highlightMagentaGreen));
      stream.write(BitConverter2.shortToBytes(this.highlightYellowBlue));
      stream.writeByte(Convert2.toByte(this.preserveLuminosity));
      // The trailing zero byte brings the block to 20 bytes; the parsing constructor does not read
      // byte 19.
      stream.writeByte((byte)0);
   }
}
