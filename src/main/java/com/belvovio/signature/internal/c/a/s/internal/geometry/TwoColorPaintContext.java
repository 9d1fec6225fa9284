/*
 * Fills rasters with an 8x8 repeating two-color pattern: subclasses decide which tile cells belong
 * to the pattern, and each pixel's device coordinates are reduced modulo 8 to a tile cell. The
 * constructor precomputes three RGBA colors from the paint's foreground and background: a pattern
 * color, the plain background and an edge color used only when antialiasing is on. Rasters use the
 * default RGB color model.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.drawing8.ColorValue;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

abstract class TwoColorPaintContext implements PaintContext
{
  private int mixRed;
  private int mixGreen;
  private int mixBlue;
  private int mixAlpha;
  private int colorRed;
  private int colorGreen;
  private int colorBlue;
  private int colorAlpha;
  private int edgeRed;
  private int edgeGreen;
  private int edgeBlue;
  private int edgeAlpha;
  private boolean antialias;

  protected TwoColorPaintContext(ShapePaint paint,boolean antialias)
  {
    this.antialias = antialias;

    ColorValue foreground = paint.getForeground();
    ColorValue background = paint.getBackground();

    // Factor 1 without antialiasing makes the pattern color pure foreground; with it the color is
    // 92% foreground. Example: foreground red 200 and background red 100 give 200·0.92 + 100·0.08
    // = 192.
    float foregroundAutoFactor = antialias ? 0.92F : 1.0F;
    mixRed = blendChannel(foreground.getRed(),background.getRed(),foregroundAutoFactor);
    mixGreen = blendChannel(foreground.getGreen(),background.getGreen(),foregroundAutoFactor);
    mixBlue = blendChannel(foreground.getBlue(),background.getBlue(),foregroundAutoFactor);
    mixAlpha = blendChannel(foreground.getAlpha(),background.getAlpha(),foregroundAutoFactor);

    colorRed = background.getRed() & 0xFF;
    colorGreen = background.getGreen() & 0xFF;
    colorBlue = background.getBlue() & 0xFF;
    colorAlpha = background.getAlpha() & 0xFF;

    // With antialiasing the edge color is 25% foreground (red 200 over 100 gives 125); otherwise
    // factor 0 makes it equal to the background.
    float antialiasFactor = antialias ? 0.25F : 0.0F;
    edgeRed = blendChannel(foreground.getRed(),background.getRed(),antialiasFactor);
    edgeGreen = blendChannel(foreground.getGreen(),background.getGreen(),antialiasFactor);
    edgeBlue = blendChannel(foreground.getBlue(),background.getBlue(),antialiasFactor);
    edgeAlpha = blendChannel(foreground.getAlpha(),background.getAlpha(),antialiasFactor);
  }

  @Override
  public void dispose()
  {

  }

  @Override
  public ColorModel getColorModel()
  {
    return ColorModel.getRGBdefault();
  }

  @Override
  public Raster getRaster(int x,int y,int w,int h)
  {
    WritableRaster raster = getColorModel().createCompatibleWritableRaster(w,h);

    // Four samples per pixel in R, G, B, A order, row by row, matching the band order of the
    // default RGB model that setPixels writes into.
    int[] data = new int[w * h * 4];
    for (int j = 0;j < h;j++)
    {
      for (int i = 0;i < w;i++)
      {
        int base = (j * w + i) * 4;
        // Maps the device pixel to its cell in the repeating 8x8 tile.
        int x1 = (x + i) % 8;
        int y1 = (y + j) % 8;

        if (isInPattern(x1,y1))
        {
          data[base + 0] = mixRed;
          data[base + 1] = mixGreen;
          data[base + 2] = mixBlue;
          data[base + 3] = mixAlpha;
        }
        else if (antialias && isNearPattern(x1,y1))
        {
          data[base + 0] = edgeRed;
          data[base + 1] = edgeGreen;
          data[base + 2] = edgeBlue;
          data[base + 3] = edgeAlpha;
        }
        else
        {
          data[base + 0] = colorRed;
          data[base + 1] = colorGreen;
          data[base + 2] = colorBlue;
          data[base + 3] = colorAlpha;
        }
      }
    }

    raster.setPixels(0,0,w,h,data);
    return raster;
  }

  protected abstract boolean isInPattern(int x,int y);

  /**
   * A cell counts as near when a horizontal or vertical neighbour is in the pattern or isCorner
   * holds; neighbour coordinates may fall outside 0 to 7 and are passed on unchanged.
   */
  protected boolean isNearPattern(int x,int y)
  {
    return (isInPattern(x + 1,y) ||
        isInPattern(x - 1,y) ||
        isInPattern(x,y + 1) ||
        isInPattern(x,y - 1) || isCorner(x,y));
  }

  protected abstract boolean isCorner(int x,int y);

  /**
   * Clamps factor to [0, 1], masks both inputs to their low 8 bits, computes val1·factor + val2·(1
   * − factor), then truncates toward zero and clamps to 0 to 255.
   */
  protected int blendChannel(int val1,int val2,double factor)
  {
    if (factor < 0)
    {
      factor = 0;
    }

    if (factor > 1)
    {
      factor = 1;
    }

    return clampChannel((int) (((val1 & 0xFF) * factor + ((val2 & 0xFF) * (1.0 - factor)))));
  }

  protected int clampChannel(int val)
  {
    return Math.min(255,Math.max(0,val));
  }

}
