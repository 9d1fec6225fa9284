/*
 * Supplies pixels for painting a source image through an affine transform, repeating the image as
 * a tile in both directions. The constructor inverts the transform once and splits its four linear
 * terms into integer and 31-bit fraction parts. getRaster maps the requested device origin back
 * into the source, and the subclass's interpolate then walks rows and columns with those
 * fixed-point steps, either copying the nearest pixel or blending four neighbours through
 * blendSamples. Target rasters come from small static weak-reference caches keyed by two shared
 * color models, so a raster released by dispose can be handed to the next context.
 */
package com.belvovio.signature.internal.c.a.b.internal.paint;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;

abstract class ScalingPaintContext implements PaintContext
{
  public static ColorModel DIRECT_MODEL = new DirectColorModel(24, 16711680, 65280, 255);

  public static ColorModel DEFAULT_MODEL = ColorModel.getRGBdefault();
  ColorModel colorModel;
  int srcWidth;
  int srcHeight;
  int maxWidth;
  WritableRaster raster;
  double translateX;
  double translateY;
  double scaleX;
  double shearY;
  double shearX;
  double scaleY;
  /**
   * Integer and fraction parts of the four wrapped inverse-transform terms. Fractions are scaled
   * so that 1.0 would be Integer.MAX_VALUE, which lets an overflowing add signal a carry into the
   * integer part.
   */
  int intScaleX;
  int intShearY;
  int fracScaleX;
  int fracShearY;
  int intShearX;
  int intScaleY;
  int fracShearX;
  int fracScaleY;
  /**
   * One-slot caches: one for each shared model plus one that ignores the model. Weak references
   * let the collector reclaim an idle raster.
   */
  private static WeakReference<Raster> directRaster;
  private static WeakReference<Raster> defaultRaster;
  private static WeakReference<Raster> cachedRaster;

  ScalingPaintContext(ColorModel model, AffineTransform transform, int width, int height, int maxWidth)
  {
    this.colorModel = normalizeModel(model);
    this.srcWidth = width;
    this.srcHeight = height;
    this.maxWidth = maxWidth;
    // The context maps device pixels back into the source, so it needs the inverse. A
    // non-invertible transform is reset to a zero scale with no translation, which sends every
    // device pixel to source pixel (0, 0).
    try {
      transform = transform.createInverse();
    }
    catch (NoninvertibleTransformException e) {
      transform.setToScale(0.0D, 0.0D);
    }
    // Each linear term is reduced modulo the source size along its axis, because stepping wraps
    // around anyway. This keeps every step below the size, so one subtraction in interpolate
    // restores the range; a scale of 2.25 on a width-2 source becomes 0.25.
    this.scaleX = wrapCoordinate(transform.getScaleX(), width);
    this.shearY = wrapCoordinate(transform.getShearY(), height);
    this.shearX = wrapCoordinate(transform.getShearX(), width);
    this.scaleY = wrapCoordinate(transform.getScaleY(), height);
    this.translateX = transform.getTranslateX();
    this.translateY = transform.getTranslateY();
    this.intScaleX = ((int)this.scaleX);
    this.intShearY = ((int)this.shearY);
    this.fracScaleX = toFractionBits(this.scaleX);
    this.fracShearY = toFractionBits(this.shearY);
    this.intShearX = ((int)this.shearX);
    this.intScaleY = ((int)this.scaleY);
    this.fracShearX = toFractionBits(this.shearX);
    this.fracScaleY = toFractionBits(this.scaleY);
  }

  public void dispose() {
    recycleRaster(this.colorModel, this.raster);
  }

  public ColorModel getColorModel() {
    return this.colorModel;
  }

  /**
   * The raster is reused while it is large enough, and a one-row request is widened to maxWidth so
   * successive scanlines do not reallocate. Only the top-left width by height area is written, and
   * later calls return the same raster object, so its contents last only until the next call.
   */
  public Raster getRaster(int x, int y, int width, int height) {
    if ((this.raster == null) || (this.raster.getWidth() < width) || (this.raster.getHeight() < height))
    {
      this.raster = createRaster(height == 1 ? Math.max(width, this.maxWidth) : width, height);
    }
    // Maps the device origin (x, y) through the inverse transform and wraps it into the source.
    // The integer and fraction parts of the result become the starting position for interpolate.
    double srcX = wrapCoordinate(this.translateX + x * this.scaleX + y * this.shearX, this.srcWidth);
    double srcY = wrapCoordinate(this.translateY + x * this.shearY + y * this.scaleY, this.srcHeight);
    interpolate((int)srcX, (int)srcY, toFractionBits(srcX), toFractionBits(srcY), width, height, this.srcWidth, this.srcHeight, this.intScaleX, this.fracScaleX, this.intShearY, this.fracShearY, this.intShearX, this.fracShearX, this.intScaleY, this.fracScaleY);

    releaseRaster(this.raster);
    return this.raster;
  }

  public abstract WritableRaster createRaster(int width, int height);

  public void releaseRaster(WritableRaster raster)
  {
  }

  public abstract void interpolate(int startX, int startY, int startFracX, int startFracY, int width, int height, int sourceWidth, int sourceHeight, int stepXInt, int stepXFrac, int stepYInt, int stepYFrac, int rowXInt, int rowXFrac, int rowYInt, int rowYFrac);

  public static PaintContext createPaintContext(BufferedImage image, AffineTransform transform, RenderingHints hints, Rectangle bounds)
  {
    WritableRaster imageRaster = image.getRaster();
    ColorModel imageModel = image.getColorModel();

    int width = bounds.width;

    // Without an explicit interpolation hint, bilinear filtering is used only for quality
    // rendering. With a hint, every value except nearest neighbour selects bilinear.
    Object interpolation = hints.get(RenderingHints.KEY_INTERPOLATION);
    boolean bilinear = interpolation == null ? hints.get(RenderingHints.KEY_RENDERING) == RenderingHints.VALUE_RENDER_QUALITY : interpolation != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;

    // The width of the paint bounds becomes maxWidth, the minimum width allocated for single-row
    // requests.
    return new BilinearPaintContext(imageRaster, imageModel, transform, width, bilinear);
  }

  // Scales the fractional part of the value to the positive int range.
  static int toFractionBits(double value)
  {
    // After wrapCoordinate the value is non-negative, so the result lies from 0 to
    // Integer.MAX_VALUE; 2.25 gives 0.25 * 2147483647, about 536870911.
    return (int)(value % 1.0D * 2147483647.0D);
  }

  /**
   * Reduces value into [0, size); -1 with size 4 gives 3. The inner check covers a tiny negative
   * remainder whose sum with size rounds up to size itself.
   */
  static double wrapCoordinate(double value, double size) {
    value %= size;
    if (value < 0.0D) {
      value += size;
      if (value >= size) {
        value = 0.0D;
      }
    }
    return value;
  }

  /**
   * Models equal to either static model are swapped for the shared instance, so the identity
   * comparisons in obtainRaster and recycleRaster find their cache slot. Any other model is
   * returned unchanged and is never cached.
   */
  private static ColorModel normalizeModel(ColorModel model) {
    if (DIRECT_MODEL == model) return DIRECT_MODEL;
    if (DIRECT_MODEL.equals(model))
    {
      return DIRECT_MODEL;
    }if (DEFAULT_MODEL == model) return DEFAULT_MODEL;
    if (DEFAULT_MODEL.equals(model)) return DEFAULT_MODEL;
    return model;
  }

  /**
   * Takes the cached raster from the model's slot when it is at least width by height, clearing
   * the slot so two contexts never hold it at once. Otherwise, for the cached models, requests up
   * to 32 by 32 are enlarged to 32 by 32 so the new raster can serve later small requests. A
   * non-null template gives a raster with the source's layout; without one, the model builds it.
   */
  static synchronized WritableRaster obtainRaster(ColorModel model, Raster template, int width, int height)
  {
    WritableRaster cached;
    if (DIRECT_MODEL == model) {
      if (directRaster != null) {
        cached = (WritableRaster)directRaster.get();
        if ((cached != null) && (cached.getWidth() >= width) && (cached.getHeight() >= height))
        {
          directRaster = null;
          return cached;
        }
      }
      if ((width <= 32) && (height <= 32)) {
        width = 32;
        height = 32;
      }
    } else if (DEFAULT_MODEL == model) {
      if (defaultRaster != null) {
        cached = (WritableRaster)defaultRaster.get();
        if ((cached != null) && (cached.getWidth() >= width) && (cached.getHeight() >= height))
        {
          defaultRaster = null;
          return cached;
        }
      }
      if ((width <= 32) && (height <= 32)) {
        width = 32;
        height = 32;
      }
    }
    if (template != null) {
      return template.createCompatibleWritableRaster(width, height);
    }
    return model.createCompatibleWritableRaster(width, height);
  }

  /**
   * Stores the raster in its model's slot and replaces any earlier one; a null raster, or one
   * whose model is not a cached model, is dropped.
   */
  static synchronized void recycleRaster(ColorModel model, Raster raster)
  {
    if (raster == null) {
      return;
    }
    if (DIRECT_MODEL == model) {
      directRaster = new WeakReference<>(raster);
    } else if (DEFAULT_MODEL == model) {
      defaultRaster = new WeakReference<>(raster);
    }
  }

  /**
   * Uses the same take-and-clear scheme as obtainRaster, but with a single slot shared by all
   * models. The template must not be null because it builds any fresh raster.
   */
  static synchronized WritableRaster obtainCachedRaster(Raster template, int width, int height)
  {
    if (cachedRaster != null) {
      WritableRaster cached = (WritableRaster)cachedRaster.get();
      if ((cached != null) && (cached.getWidth() >= width) && (cached.getHeight() >= height))
      {
        cachedRaster = null;
        return cached;
      }
    }
    if ((width <= 32) && (height <= 32)) {
      width = 32;
      height = 32;
    }
    return template.createCompatibleWritableRaster(width, height);
  }

  static synchronized void recycleCachedRaster(Raster raster)
  {
    if (raster == null) {
      return;
    }
    cachedRaster = new WeakReference<>(raster);
  }

  // Bilinearly blends four ARGB samples with 12-bit weights taken from the fractional coordinates.
  public static int blendSamples(int[] samples, int fracX, int fracY)
  {
    int red = 0; int green = 0; int blue = 0;
    int alpha = 0; int clearGreen = 0; int clearRed = 0; int clearBlue = 0;

    // Shifting a 31-bit fraction right by 19 keeps its top 12 bits, giving a weight from 0 to 4095
    // out of 4096; 0x40000000, one half, gives 2048.
    int weight = 0; int weightX = fracX >>> 19; int weightY = fracY >>> 19;

    // Each pass flips weightX, and even passes also flip weightY. Samples 0 to 3 therefore get
    // (1-fx)(1-fy), fx(1-fy), (1-fx)fy and fx*fy, matching the order in which interpolate fills
    // them, and the four weights sum to 4096 * 4096 = 2^24.
    for (int k = 0; k < 4; k++) {
      int sample = samples[k];

      weightX = 4096 - weightX;
      if ((k & 0x1) == 0) {
        weightY = 4096 - weightY;
      }
      weight = weightX * weightY;
      if (weight == 0)
        continue;
      int sampleAlpha = sample >>> 24;
      alpha += (sampleAlpha *= weight);
      // The color of a transparent sample is summed apart. For each channel it is added only when
      // the visible samples' sum for that channel is non-zero, so a fully transparent
      // neighbourhood yields zero color.
      if (sampleAlpha != 0) {
        red += (sample >>> 16 & 0xFF) * weight;
        green += (sample >>> 8 & 0xFF) * weight;
        blue += (sample & 0xFF) * weight;
      } else {
        clearRed += (sample >>> 16 & 0xFF) * weight;
        clearGreen += (sample >>> 8 & 0xFF) * weight;
        clearBlue += (sample & 0xFF) * weight;
      }
    }
    // Each channel sum is at most 255 * 2^24, which fits in 32 unsigned bits. Adding 2^23 rounds
    // to nearest before the unsigned shift by 24 brings the sum back to 0 to 255.
    return alpha + 8388608 >>> 24 << 24 | red + (red != 0 ? clearRed : 0) + 8388608 >>> 24 << 16 | green + (green != 0 ? clearGreen : 0) + 8388608 >>> 24 << 8 | blue + (blue != 0 ? clearBlue : 0) + 8388608 >>> 24;
  }

  /**
   * Concrete context that reads from the image's own raster; the bilinear flag selects blending
   * over copying the nearest pixel.
   */
  static class BilinearPaintContext extends ScalingPaintContext
  {
    WritableRaster source;
    boolean bilinear;

    public BilinearPaintContext(WritableRaster source, ColorModel model, AffineTransform transform, int maxWidth, boolean bilinear)
    {
      super(model, transform, source.getWidth(), source.getHeight(), maxWidth);
      this.source = source;
      this.bilinear = bilinear;
    }

    @Override
    public WritableRaster createRaster(int width, int height) {
      // Passing the source as template gives the target the same sample layout, so data elements
      // read from the source can be stored unchanged.
      return obtainRaster(this.colorModel, this.source, width, height);
    }

    @Override
    public void interpolate(int startX, int startY, int startFracX, int startFracY, int width, int height, int sourceWidth, int sourceHeight, int stepXInt, int stepXFrac, int stepYInt, int stepYFrac, int rowXInt, int rowXFrac, int rowYInt, int rowYFrac)
    {
      // pixel is reused as the transfer buffer for every get and set call.
      Object pixel = null;

      WritableRaster sourceRaster = this.source;
      WritableRaster targetRaster = this.raster;

      int[] samples = this.bilinear ? new int[4] : null;

      for (int row = 0; row < height; row++) {
        int x = startX;
        int y = startY;
        int fracX = startFracX;
        int fracY = startFracY;

        for (int col = 0; col < width; col++)
        {
          pixel = sourceRaster.getDataElements(x, y, pixel);

          if (this.bilinear) {
            // Neighbours to the right and below wrap to column or row 0 at the edge, matching the
            // tiling of the whole context.
            int nextX = x;
            int nextY = y;

            if (++nextX >= sourceWidth) {
              nextX = 0;
            }
            if (++nextY >= sourceHeight) {
              nextY = 0;
            }

            samples[0] = this.colorModel.getRGB(pixel);

            pixel = sourceRaster.getDataElements(nextX, y, pixel);
            samples[1] = this.colorModel.getRGB(pixel);

            pixel = sourceRaster.getDataElements(x, nextY, pixel);
            samples[2] = this.colorModel.getRGB(pixel);

            pixel = sourceRaster.getDataElements(nextX, nextY, pixel);
            samples[3] = this.colorModel.getRGB(pixel);

            int rgb = ScalingPaintContext.blendSamples(samples, fracX, fracY);

            // The blended ARGB value is converted back into the source's data elements before it
            // is stored.
            pixel = this.colorModel.getDataElements(rgb, pixel);
          }

          targetRaster.setDataElements(col, row, pixel);

          // When adding the fraction step passes Integer.MAX_VALUE, the sum turns negative.
          // Masking the sign bit keeps the remainder, and the carry moves one pixel; 0x60000000
          // plus 0x40000000 leaves 0x20000000 and x grows by 1.
          if ((fracX += stepXFrac) < 0) {
            fracX &= 0x7fffffff;
            x++;
          }
          // At this point x is at most 2 * sourceWidth - 1, because the step is below the width,
          // so one subtraction restores the range.
          if ((x += stepXInt) >= sourceWidth) {
            x -= sourceWidth;
          }
          if ((fracY += stepYFrac) < 0) {
            fracY &= 0x7fffffff;
            y++;
          }
          if ((y += stepYInt) >= sourceHeight) {
            y -= sourceHeight;
          }
        }

        // After each row the row origin advances by the per-row step, the shearX and scaleY terms,
        // using the same carry and wrap rules.
        if ((startFracX += rowXFrac) < 0) {
          startFracX &= 0x7fffffff;
          startX++;
        }
        if ((startX += rowXInt) >= sourceWidth) {
          startX -= sourceWidth;
        }
        if ((startFracY += rowYFrac) < 0) {
          startFracY &= 0x7fffffff;
          startY++;
        }
        if ((startY += rowYInt) >= sourceHeight) {
          startY -= sourceHeight;
        }
      }
    }

    /**
     * Returns zero when the alpha byte is zero and returns every other value unchanged.
     */
    int clearIfTransparent(int argb)
    {
      if (argb >> 24 == 0) {
        argb = 0;
      }
      return argb;
    }
  }
}
