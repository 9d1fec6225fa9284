/*
 * Wraps a Color3 as a ColorValue. Its channels come from bytes or default to black, and setAlpha
 * rebuilds the color with the new alpha while keeping red, green and blue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;

public class RgbColor implements Copyable, com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue {
   /** 
 Color in RGB.
*/
   private Color3 color = new Color3();


   /** 
 Initialize another instance of RgbColor.
 
 @param red Red base.
 @param green Green base.
 @param blue Blue base.
*/
   public RgbColor(byte red, byte green, byte blue) {
      // Masking with 255 turns each signed byte into its unsigned 0 to 255 value, so byte -1
      // becomes 255.
      Color3.fromRgb(red & 255, green & 255, blue & 255).copyTo(this.color);
   }

   public RgbColor() {
      Color3.BLACK.copyTo(this.color);
   }

   public byte getRed() {
      return this.color.getRed();
   }

   public byte getGreen() {
      return this.color.getGreen();
   }

   public byte getBlue() {
      return this.color.getBlue();
   }

   public Color3 getDeviceColor() {
      return this.color;
   }

   public void copyTo(Color3 color) {
      this.color.copyTo(color);
   }

   @Override
   public byte getAlpha() {
      return this.color.getAlpha();
   }

   @Override
   public void setAlpha(byte value) {
      // Color3.withAlpha builds a new color from the current one, and the result is copied back
      // into the held color.
      Color3.withAlpha(value & 255, this.color.toColor()).copyTo(this.color);
   }


   @Override
   public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue copy() {
      // The constructor takes only red, green and blue, so alpha has to be copied separately on
      // the next line.
      RgbColor copy = new RgbColor(this.getRed(), this.getGreen(), this.getBlue());
      copy.setAlpha(this.getAlpha());
      return copy;
   }

   @Override
   public Object getNativeObject() {
      return this.getDeviceColor();
   }
}
