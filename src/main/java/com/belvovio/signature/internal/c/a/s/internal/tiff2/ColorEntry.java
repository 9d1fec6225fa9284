/*
 * Stores two bytes and an index, plus its own CloneableSettings filled by copyTo from a prepared
 * settings object at construction. Entries come from a fixed default or from a three-int row of a
 * flat table. toString names the red byte as a CodeKind constant, followed by the index.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

import com.belvovio.signature.internal.c.a.s.internal.enumtypes.CodeKind;
import com.belvovio.signature.internal.pixels2.CloneableSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ColorEntry {
   private final CloneableSettings state = new CloneableSettings();
   private byte red;
   private byte green;
   private int index;

   private ColorEntry(byte r, byte g, int colorIndex, CloneableSettings other) {
      this.red = r;
      this.green = g;
      this.index = colorIndex;
      other.copyTo(this.state);
   }

   public static ColorEntry createDefault() {
      CloneableSettings s = new CloneableSettings();
      s.enabled = true;
      s.label = null;
      return new ColorEntry((byte) 12, (byte) 0, 0, s.copy());
   }

   public final byte getRed() {
      return this.red;
   }

   public final byte getGreen() {
      return this.green;
   }

   public final int getIndex() {
      return this.index;
   }

   /**
    * Row r reads matrix[3r] to matrix[3r+2], e.g. row 2 uses elements 6, 7 and 8; the first two
    * are narrowed to bytes, so only their low eight bits are kept.
    */
   public static ColorEntry fromTable(int[] matrix, int row) {
      int offset = row * 3;
      byte r = (byte) matrix[offset];
      byte g = (byte) matrix[offset + 1];
      int colorIndex = matrix[offset + 2];
      CloneableSettings s = new CloneableSettings();
      s.enabled = true;
      return new ColorEntry(r, g, colorIndex, s.copy());
   }

   @Override
   public String toString() {
      return StringHelper.concat(new String[]{EnumFormatter.getName(CodeKind.class, this.red), Int32Helper.format(this.index)});
   }
}
