package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.graphics.Color2;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context that repeats an 8 by 8 boolean pattern given by isLine and isSecondary, coloring
 * line, near-line and background pixels.
 */
abstract class PixelPredicate implements PaintContext {
   /** The size of the brush image by side */
   protected static final int PATTERN_SIZE = 8;

   private int lineRed;
   private int lineGreen;
   private int lineBlue;
   private int lineAlpha;
   private int bgRed;
   private int bgGreen;
   private int bgBlue;
   private int bgAlpha;
   private int fadeRed;
   private int fadeGreen;
   private int fadeBlue;
   private int fadeAlpha;
   private boolean fade;

   /**
    * 
    * @param paint the hatch paint supplying the line and background colors
    * @param fade whether the pixels around the lines are drawn in a faded color
    */
   protected PixelPredicate(HatchPaint paint, boolean fade) {
      this.fade = fade;
      // extract brush colors
      Color2 line = paint.getForeground();
      Color2 bg = paint.getBackground();
      // With fade, the line color is 92% foreground and 8% background. A 255 component over a 0
      // background gives 234, because mix truncates.
      float f = fade ? 0.92f : 1f;
      // RGBA components of the lines to draw relative to background
      lineRed = mix(line.getR(), bg.getR(), f);
      lineGreen = mix(line.getG(), bg.getG(), f);
      lineBlue = mix(line.getB(), bg.getB(), f);
      lineAlpha = mix(line.getA(), bg.getA(), f);
      // RGBA components of the background
      bgRed = bg.getR() & 0xFF;
      bgGreen = bg.getG() & 0xFF;
      bgBlue = bg.getB() & 0xFF;
      bgAlpha = bg.getA() & 0xFF;
      // RGBA components of the faded area around the lines
      f = fade ? 0.25f : 0;
      this.fadeRed = mix(line.getR(), bg.getR(), f);
      this.fadeGreen = mix(line.getG(), bg.getG(), f);
      this.fadeBlue = mix(line.getB(), bg.getB(), f);
      this.fadeAlpha = mix(line.getA(), bg.getA(), f);
   }

   /**
    * Nothing is held beyond plain ints, so there is nothing to release.
    */
   @Override
   public void dispose() {
      // we dispose of nothing
   }

   /**
    * Gets a color model suitable for simple rasters
    */
   @Override
   public ColorModel getColorModel() {
      // getRaster builds its raster from this model, so its band order sets the sample layout.
      return ColorModel.getRGBdefault();
   }

   /**
    * Processes an area as boolean pattern
    */
   @Override
   public Raster getRaster(int x, int y, int width, int height) {
      // create an rgba buffer
      WritableRaster raster = getColorModel().createCompatibleWritableRaster(width, height);
      // Four samples per pixel, in the band order of the default RGB model: red, green, blue,
      // alpha.
      int[] buffer = new int[width * height * 4];
      int k;
      int _x;
      int _y;

      // keep cycling vertically
      for (int i = 0; i < height; i++) {
         // keep cycling horizontally
         for (int j = 0; j < width; j++) {
            k = (i * width + j) * 4;
            // Pattern coordinates come from device positions, so adjacent tiles continue the
            // pattern. Java's % keeps the sign, so negative positions give values from -7 to -1.
            _x = (x + j) % PATTERN_SIZE;
            _y = (y + i) % PATTERN_SIZE;

            // determine pixel color
            if (this.isLine(_x, _y)) {

               // line
               buffer[k + 0] = lineRed;
               buffer[k + 1] = lineGreen;
               buffer[k + 2] = lineBlue;
               buffer[k + 3] = lineAlpha;
            }
            else if (fade && isNearLine(_x, _y)) {
               // area around the line to simulate fade out
               buffer[k + 0] = fadeRed;
               buffer[k + 1] = fadeGreen;
               buffer[k + 2] = fadeBlue;
               buffer[k + 3] = fadeAlpha;
            }
            else {
               // background
               buffer[k + 0] = bgRed;
               buffer[k + 1] = bgGreen;
               buffer[k + 2] = bgBlue;
               buffer[k + 3] = bgAlpha;
            }
         }
      }

      // put data into the raster
      raster.setPixels(0, 0, width, height, buffer);
      return raster;
   }

   /// <summary>
   /// Determines if the pixel with the given coordinate in the point of an
   /// underlying boolean pattern is a line.
   /// THE PATTERN SIZE IS SQUARE
   /// </summary>
   /// <param name="x">The x coordinate</param>
   ///  <param name="y">The y coordinate</param>
   protected abstract boolean isLine(int x, int y);

   /**
    * Determines if the pixel is adjacent to a line pixel or belongs to a
    * secondary line
    */
   protected boolean isNearLine(int x, int y) {
      // Neighbor coordinates are not wrapped, so isLine also receives values one outside the
      // pattern range.
      return isLine(x + 1, y) || isLine(x - 1, y) ||
             isLine(x, y + 1) || isLine(x, y - 1) || 
             this.isSecondary(x, y);
   }

   /**
    * Determines if the pixel with the given coordinate in the point of an
    * underlying boolean pattern is a second line.
    */
   protected abstract boolean isSecondary(int x, int y);

   /**
    * Mixes two color components, using the low byte of each argument
    * 
    * @param fg Foreground component
    * @param bg Background component
    * @param mixing Share of the foreground component, clamped to [0, 1]
    * @return The mixed component clamped to 0-255
    */
   protected int mix(int fg, int bg, double mixing) {
      // clamp mix factor
      if (mixing < 0)
         mixing = 0;
      if (mixing > 1)
         mixing = 1;

      // mix the components by their percentage
      return clamp((int) ((fg & 0xff) * mixing + (bg & 0xff) * (1 - mixing)));
   }

   /**
    * Clamps a value to make it correspond to a range 0-255
    * 
    * @param data Argument to preprocess
    * @return The argument clamped to 0-255
    */
   protected int clamp(int data) {
      // clamp value
      return Math.min(0xFF, Math.max(0x00, data));
   }
}
