/*
 * Converts, pads, crops, rescales, rotates, filters and measures 8-bit grayscale bitmaps through
 * static functions, most of which read a source bitmap and build a new result. The copy...Region
 * methods instead write into a bitmap the caller passes in, and cropAndRotate can change the
 * rectangle it is given. Pixels sit in a row-major data array at index y*width+x, and bytes are
 * read as unsigned through &0xFF. White is 255 and black is 0: padding, subsampling and rotation
 * fill with white or a chosen background, while trimToContent and dilateAndThreshold treat zero as
 * ink. Helpers feed other methods: divideCeil sizes the subsampled outputs, medianPixel serves
 * subsampleDiagonal, the clamp and sum helpers serve findEdgeCrossings, and resampleBitmap feeds
 * resampleAndSharpen.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.processing.engine.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.bitmap.ShortBitmap;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.imaging.processing.engine.internal.threshold.GridMath;
import com.belvovio.signature.internal.imaging.threshold.Thresholds;

import java.util.ArrayList;
import java.util.List;

public class BitmapTransforms
{
  /**
   * Widens each byte to a float holding its unsigned value, so byte 0xFF becomes 255.0 rather than
   * -1. The loop assumes both data arrays hold width*height entries.
   */
  public static FloatBitmap toFloatBitmap(ByteBitmap srcImg)
  {
    FloatBitmap rezImg2 = new FloatBitmap(srcImg.width, srcImg.height);
    float[] rezData = rezImg2.data;
    byte[] srcData = srcImg.data;
    for (int i = 0; i<rezData.length; i++) rezData[i] = srcData[i]&0xFF;
    return rezImg2;
  }
  // Values are rounded and clipped to 0..255.
  public static ByteBitmap toByteBitmap(FloatBitmap floatImg)
  {
    ByteBitmap rezImg1 = new ByteBitmap(floatImg.width, floatImg.height);
    float[] srcData = floatImg.data;
    byte[] rezData = rezImg1.data;
    for (int i = 0; i<srcData.length; i++)
    {
      // Adding 0.5 before the truncating cast rounds non-negative values to the nearest integer,
      // e.g. 12.6 becomes 13.1 and is stored as 13. The clip keeps values above 255 from wrapping
      // when cast to byte.
      float v = srcData[i] +0.5f;
      if (v < (float)0) v = (float)0; if ((float)255 < v) v = (float)255;
      rezData[i] = (byte)v;
    }
    return rezImg1;
  }

  public static ShortBitmap toShortBitmap(ByteBitmap srcImg)
  {
    ShortBitmap rezImg2 = new ShortBitmap(srcImg.width, srcImg.height);
    short[] rezData = rezImg2.getData();
    byte[] srcData = srcImg.data;
    // The &0xFF mask yields 0..255, so every short holds the unsigned pixel value.
    for (int i = 0; i < rezData.length; i++) rezData[i] = (short)(srcData[i] & 0xFF);
    return rezImg2;
  }
  // Values are clipped to 0..255.
  public static ByteBitmap fromShortBitmap(ShortBitmap floatImg)
  {
    ByteBitmap rezImg1 = new ByteBitmap(floatImg.getWidth(), floatImg.getHeight());
    short[] srcData = floatImg.getData();
    byte[] rezData = rezImg1.data;
    for (int i = 0; i < srcData.length; i++)
    {
      short v = srcData[i];
      // Clipping before the cast matters, because a short of 300 would otherwise wrap to 44 as a
      // byte.
      if (v < 0) v = 0; if (255 < v) v = 255;
      rezData[i] = (byte)v;
    }
    return rezImg1;
  }
  // Adds a white border of [n] pixels on each side.
  public static ByteBitmap padBitmap(ByteBitmap srcImg, int n)
  {
    return padBitmapWithValue(srcImg, n, (byte)0xFF);

  }
  /**
   * Builds a bitmap 2n wider and 2n taller filled with fillValue, then copies each source row into
   * it shifted n rows down and n columns right. For example, a 4x3 bitmap with n=2 becomes 8x7,
   * with the original at columns 2..5 and rows 2..4.
   */
  public static ByteBitmap padBitmapWithValue(ByteBitmap srcImg,
                                        int n, byte fillValue)
  {
    ByteBitmap padImg2 = new ByteBitmap(srcImg.width + (n * 2),
            srcImg.height + (n * 2), fillValue);
    int h = srcImg.height; int w = srcImg.width;
    byte[] rezData = padImg2.data; byte[] srcData = srcImg.data;
    for (int row = 0; row < h; row++)
    {
      int spos = row * srcImg.width;
      int dpos = ((row + n) * padImg2.width) + n;
      for (int col = 0; col < w; col++) rezData[dpos + col] = srcData[spos + col];
    }
    return padImg2;
  }
  // Removes a border of [n] pixels on each side.
  public static ByteBitmap unpadBitmap(ByteBitmap srcImg, int n)
  {
    // The check keeps at least one row and one column: with n=2 both sides must be 5 or more, and
    // a 5x5 bitmap shrinks to 1x1.
    if (MathUtil.min(srcImg.width, srcImg.height) < n * 2 + 1) throw new SystemException3("Incorrect bitmap size in ReduceBitmap");
    ByteBitmap redImg = new ByteBitmap(srcImg.width - n * 2,
      srcImg.height - n * 2, (byte)0xFF);
    int h = redImg.height; int w = redImg.width;
    byte[] rezData = redImg.data; byte[] srcData = srcImg.data;
    for (int row = 0; row < h; row++)
    {
      int dpos = row * redImg.width;
      // The source offset skips n rows and n columns, the same placement padBitmapWithValue writes
      // to, so unpadding a bitmap padded by the same n reads back the original pixels.
      int spos = ((row + n) * srcImg.width) + n;
      for (int col = 0; col < w; col++) rezData[dpos + col] = srcData[spos + col];
    }
    return redImg;
  }
  /**
   * Integer division truncates, so one is added when a remainder is left. divideCeil(10, 4) is 2
   * plus 1 for the remainder 2, giving 3, while divideCeil(8, 4) stays 2. A k of zero throws
   * ArithmeticException.
   */
  public static int divideCeil(int n, int k)
  {
    // Round up
    int value = n / k;
    if (0 < n - value * k) value++;
    return value;
  }
  /**
   * Averages each k x k block into one pixel of an output of divideCeil size, e.g. 10x10 with k=4
   * gives 3x3. The last output row and last output column are handled separately and average only
   * the source pixels that exist.
   */
  public static ByteBitmap shrinkByBlockAverage(ByteBitmap srcImg, int k)
  {
    int redh = divideCeil(srcImg.height, k);
    int redw = divideCeil(srcImg.width, k);
    // The output starts at 0, and every output pixel is then written by one of the three loops.
    ByteBitmap redImg2 = new ByteBitmap(redw, redh, (byte)0x00);

    int count, grayLv;
    byte[] srcData = srcImg.data;

    // Generic case.
    for(int bh=0; bh<redh-1; bh++)
      for(int bw=0; bw<redw-1; bw++)
      {
        count = 0; grayLv = 0;

        for(int ph=0; ph<k; ph++)
        {
          int sadr = srcImg.width*(bh*k+ph)+(bw*k);
          for(int pw=0; pw<k; pw++)
          {
            grayLv += srcData[sadr+pw]&255; count++;
          }//pw
        }//ph

        if( count==0 ) count = 1;

        // The integer mean is at most 255, so the byte cast keeps its unsigned bits.
        redImg2.setPixel(bw, bh, (byte)(grayLv/count));
      }//bw. bh.

    // For bottom block.
    count = 0; grayLv = 0;
    // The bottom row excludes the last column, which the right-column loop covers together with
    // the corner block.
    int bh = redh-1;
    for(int bw=0; bw<redw-1; bw++)
    {
      count = 0; grayLv = 0;
      for(int ph=0; ph<k; ph++)
        for(int pw=0; pw<k; pw++)
        {
          // Skip pixels outside the source.
          int sx = bw*k+pw; int sy = bh*k+ph;
          // Example: with height 10 and k=4, bh 2 covers rows 8..11, so rows 10 and 11 are skipped
          // and a block of full width averages only 2*4 pixels.
          if (srcImg.width <= sx || srcImg.height <= sy) continue;
          count++;
          grayLv += srcImg.getPixel(sx, sy) & 0xFF;
        }//pw,ph

      if( count==0 ) count = 1;
      redImg2.setPixel(bw, bh, (byte)(grayLv/count));
    }//bw.

    // For right most block.
    int bw = redw-1;
    // Here bh runs up to redh, so the bottom-right corner block is computed once, in this loop.
    // With 10x10 and k=4 it averages the 2x2 pixels at columns and rows 8..9.
    for(bh=0; bh<redh; bh++)
    {
      count = 0; grayLv = 0;
      for(int ph=0; ph<k; ph++)
        for(int pw=0; pw<k; pw++)
        {
          int sx = bw*k+pw; int sy = bh*k+ph;
          if (srcImg.width <= sx || srcImg.height <= sy) continue;
          count++;
          grayLv += srcImg.getPixel(sx, sy) & 0xFF;
        }//pw,ph

      if( count==0 ) count = 1;
      redImg2.setPixel(bw, bh, (byte)(grayLv/count));
    }//bh.
    return redImg2;
  }
  // Takes the top-left pixel of each k x k block.
  public static ByteBitmap subsampleNearest(ByteBitmap srcImg, int k)
  {
    // The output size rounds up, so a partial block at the right or bottom still gets an output
    // pixel.
    int redh = divideCeil(srcImg.height, k);
    int redw = divideCeil(srcImg.width, k);
    int sw = srcImg.width;
    ByteBitmap redImg2 = new ByteBitmap(redw, redh, (byte)0xFF);
    byte[] srcData = srcImg.data; byte[] rezData = redImg2.data;
    for(int h=0; h<redh; h++)
      for(int w=0; w<redw; w++)
        rezData[h*redw+w] = srcData[(h*sw+w)*k];
    return redImg2;
  }
  // Combines the pixels along the left and top edges of each k x k block.
  public static ByteBitmap subsampleEdgeAverage(ByteBitmap srcImg, int k)
  {
    int redh = divideCeil(srcImg.height, k);
    int redw = divideCeil(srcImg.width, k);
    int sw = srcImg.width;
    ByteBitmap redImg4 = new ByteBitmap(redw, redh, (byte)0xFF);
    // nn divides the two sums together, giving the mean of the left and top samples combined.
    int nn = 2;
    byte[] rezData = redImg4.data;

    for(int h=0; h<redh; h++)
    {
      for(int w=0; w<redw; w++)
      {
        int columnValue = 0; int rowValue = 0;
        int sw_ = w*k; int sh_ = h*k;
        int c = 0;

        // Sample ki is counted only when both column sw_+ki and row sh_+ki lie inside the source.
        // In a block cut short on one side, the left and top samples are therefore limited to the
        // same count. For example, with k=4 and two columns left, c=2 and two left plus two top
        // pixels are averaged.
        for(int ki=0; ki<k; ki++)
        {
          int ssw = sw_+ki; int ssh = sh_+ki;
          if (sw<=ssw || srcImg.height<=ssh) continue;
          c++;
          columnValue += (srcImg.getPixel(sw_,ssh)&255);   // left
          rowValue += (srcImg.getPixel(ssw, sh_)&255);     // top
        }
        // Example: left samples 100 and 120 and top samples 80 and 60 with c=2 give 360/4 = 90.
        if (0<c) rezData[(h*redw+w)] = (byte)((columnValue+rowValue)/((nn*c)));
      }
    }
    return redImg4;
  }
  public static ByteBitmap subsampleDiagonal(ByteBitmap srcImg, int k)
  {
    // A null source gives null instead of an exception.
    if (srcImg == null) return null;
    int redh = divideCeil(srcImg.height, k);
    int redw = divideCeil(srcImg.width, k);
    ByteBitmap redImg3 = new ByteBitmap(redw, redh, (byte)0xFF);
    for(int h=0; h<redh; h++)
      for(int w=0; w<redw; w++)
      {
        int sw = w*k; int sh = h*k;
        // The 0<sw and 0<sh tests leave the first output row and column at the white fill.
        // medianPixel returns the pixel itself for block origins on the last source row or column.
        if (0<sw&&0<sh&&sw<srcImg.width&&sh<srcImg.height)
        {
          byte mv = medianPixel(srcImg, sw,sh);
          redImg3.setPixel(w,h, (byte)(mv&255));
        }
      }
    return redImg3;
  }

  // Crops the bitmap to the bounding box of its black (zero) pixels.
  public static ByteBitmap trimToContent(ByteBitmap srcImg)
  {
    // These start values let any black pixel pull top and left down and push bottom and right up.
    // If bottom is still -1 afterwards, no black pixel was seen.
    int top = srcImg.height-1;
    int left = srcImg.width-1;
    int bottom=-1;
    int right=-1;
    for(int h=0; h<srcImg.height; h++)
      for(int w=0; w<srcImg.width; w++)
      {
        if( 0 == srcImg.getPixel(w, h) )
        {
          top = MathUtil.min(top, h);
          bottom = MathUtil.max(bottom, h);
          left = MathUtil.min(left, w);
          right = MathUtil.max(right, w);
        }
      }
    if( -1 == bottom)
    {
      // With no black pixel, a 1x1 white bitmap is returned rather than an empty one.
      ByteBitmap single2 = new ByteBitmap(1, 1, (byte)0xFF);
      return single2;
    }
    // Example: black pixels only at (3,2) and (7,5) give a rectangle at left 3, top 2, with width
    // 5 and height 4.
    Rect2 rt = new Rect2(left, top, right-left+1, bottom-top+1);
    ByteBitmap trimImg = new ByteBitmap(rt.getWidth(), rt.getHeight());
    byte[] dstData = trimImg.data;
    byte[] srcData = srcImg.data;
    int dw = trimImg.width;
    int sw = srcImg.width;
    for (int y=0; y<rt.getHeight(); y++)
      for (int x=0; x<rt.getWidth(); x++)
        dstData[y * dw + x] = srcData[(y + top) * sw + x + left];
    return trimImg;
  }
  // Smooths the bitmap with a box filter of size [xWin].
  public static ByteBitmap applyLinearFilter(ByteBitmap srcImg, int xWin)
  {
    int height = srcImg.height; int width = srcImg.width;
    ByteBitmap rezImg1 = new ByteBitmap(width, height);

    // IntegralImage.boxMean supplies the mean for each pixel, and this loop only clips and rounds
    // it.
    IntegralImage lnFilter = new IntegralImage(srcImg);

    byte[] rezData = rezImg1.data;

    for (int ir=0; ir<height; ir++)
      for (int ic=0; ic<width; ic++)
      {
        float v = lnFilter.boxMean(ic, ir, xWin);

        // Clip to 0..255
        if( (float)255 < v) v = (float)255;
        if (v < (float)0) v = (float)0;
        // Rounding happens after clipping, so 255.0 stays 255 and no value wraps in the byte cast.
        rezData[ir * width + ic] = (byte)(v+0.5f);

      }//inner for

    return rezImg1;
  }

  // Screen-blends half of each pixel with its box-filtered neighbourhood.
  public static ByteBitmap screenBlend(ByteBitmap srcImg)
  {
    int height = srcImg.height; int width = srcImg.width;
    ByteBitmap rezImg = new ByteBitmap(width, height);
    IntegralImage lnFilter = new IntegralImage(srcImg);
    byte[] rezData = rezImg.data;
    for (int ir=0; ir<height; ir++)
      for (int ic=0; ic<width; ic++)
      {
        // A window of 1 is passed to boxMean to get the neighbourhood mean v used in the blend.
        float v = lnFilter.boxMean(ic, ir, 1);

        if( (float)255 < v) v = (float)255;
        if (v < (float)0) v = (float)0;
        float orig = (float)(srcImg.getPixel(ic, ir)&255);
        // With a = 0.5*orig this is the screen formula a + v - a*v/255. For example, orig 200 and
        // v 100 give 100 + 100 - 39.2 = 160.8, stored as 161. For inputs in 0..255 the result
        // reaches 255 only when both are 255.
        v = ((float)0.5*orig) + v - ((float)0.5*orig*v/(float)255);

        if( v > 255.0f ) v = 255.0f;

        rezData[ir * width + ic] = (byte)(v+0.5f);
      }
    return rezImg;
  }
  // Rotates the bitmap about its origin; each destination pixel takes the
  // nearest source pixel, pixels mapped from outside keep [bkCol].
  // [erode] selects the opposite direction of rotation.
  public static ByteBitmap rotateBitmap(ByteBitmap srcImg, double angInRad,
    byte bkCol, boolean erode)
  {
    // The output keeps the source size and starts filled with bkCol. Each destination pixel (dw,
    // dh) is mapped back into the source, so the rotated area has no holes.
    ByteBitmap rotImg2 = new ByteBitmap(srcImg.width, srcImg.height, bkCol);
    float dm00=0f; float dm01=0f; float dm10=0f; float dm11=0f;
    // erode picks between the matrix [cos sin; -sin cos] and its transpose [cos -sin; sin cos],
    // which turn in opposite directions by the same angle.
    if (erode)
    {
      dm00=(float)Math.cos(angInRad);dm01=(float)Math.sin(angInRad);
      dm10=-(float)Math.sin(angInRad);dm11=(float)Math.cos(angInRad);
    }
    else
    {
      dm00=(float)Math.cos(angInRad);dm01=-(float)Math.sin(angInRad);
      dm10=(float)Math.sin(angInRad);dm11=(float)Math.cos(angInRad);
    }

    for(int dh=0; dh<rotImg2.height; dh++)
      for(int dw=0; dw<rotImg2.width; dw++)
      {
        float xsf = ((float)dw*dm00) + ((float)dh*dm01);
        float ysf = ((float)dw*dm10) + ((float)dh*dm11);
        // Adding 0.5 and truncating rounds non-negative coordinates to the nearest pixel, so 3.6
        // reads column 4.
        int xs = (int)(xsf+0.5f); int ys = (int)(ysf+0.5f);

        boolean nb0a = ys<0 | (srcImg.height <= ys);
        boolean nb0b = xs<0 | (srcImg.width <= xs);
        if (nb0a | nb0b) continue;

        rotImg2.setPixel(dw, dh, srcImg.getPixel(xs, ys));
      }//For
    return rotImg2;
  }
  /**
   * Delegates to rotateWithOffset with a zero rotation centre and rotCentr as the offset. The
   * destination origin (0,0) therefore samples the source at rotCentr, and the rest of the
   * destination turns about that point.
   */
  public static ByteBitmap rotateAroundCenter(ByteBitmap srcImg, Size2 dSz,
    PointF2 rotCentr, double angInRad, byte bkCol, boolean erode)
  {
    return rotateWithOffset(srcImg, dSz, new PointF2(0f,0f), rotCentr, angInRad,bkCol,erode);
  }
  // Rotates about [fxRotCentr] and shifts by [fyOffset], with bilinear interpolation.
  public static ByteBitmap rotateWithOffset(ByteBitmap srcImg, Size2 dSz,
    PointF2 fxRotCentr, PointF2 fyOffset, double angInRad,
    byte bkCol, boolean erode)
  {
    // The destination has size dSz and starts filled with bkCol. Each destination pixel is taken
    // back through the rotation about fxRotCentr and then shifted by fyOffset into source
    // coordinates.
    ByteBitmap rotImg3 = new ByteBitmap(dSz.getWidth(), dSz.getHeight(), bkCol);
    float dm00=0f; float dm01=0f; float dm10=0f; float dm11=0f;
    if (erode)
    {
      dm00=(float)Math.cos(angInRad);dm01=(float)Math.sin(angInRad);
      dm10=-(float)Math.sin(angInRad);dm11=(float)Math.cos(angInRad);
    }
    else
    {
      dm00=(float)Math.cos(angInRad);dm01=-(float)Math.sin(angInRad);
      dm10=(float)Math.sin(angInRad);dm11=(float)Math.cos(angInRad);
    }

    byte[] srcData = srcImg.data; byte[] dstData = rotImg3.data;
    int swidth = srcImg.width; int dwidth = rotImg3.width;
    for(int dh=0; dh<rotImg3.height; dh++)
    {
      for(int dw=0; dw<rotImg3.width; dw++)
      {
        float xsf = ((float)dm00*(dw-fxRotCentr.getX()))
           + ((float)dm01*(dh-fxRotCentr.getY())) + fyOffset.getX();
        float ysf = ((float)dm10*(dw-fxRotCentr.getX()))
           + ((float)dm11*(dh-fxRotCentr.getY())) + fyOffset.getY();

        // Truncation picks the pixel at or up-left of the sample point, and the fractions x and y
        // below measure how far the point lies past it.
        int xs = (int)(xsf); int ys = (int)(ysf);
        if (ys < 0 || srcImg.height <= ys || xs < 0 || srcImg.width <= xs) continue;

        // Last row or column: no neighbours to interpolate with.
        if (srcImg.height-1 <= ys || srcImg.width-1 <= xs)
        {
          dstData[(dh*dwidth) + dw] = srcData[(ys*swidth) + xs];
          continue;
        }

        // Bilinear interpolation
        int h = (ys*swidth) + xs;
        float a = (float)(srcData[h]&255);
        float b = (float)(srcData[h + 1]&255);
        float c = (float)(srcData[h + swidth]&255);
        float d = (float)(srcData[h + swidth + 1]&255);
        float x = xsf - (float)xs;
        float y = ysf - (float)ys;
        float v = (a*(1f-x)*(1f-y)) + (b*x*(1f-y)) + (c*y*(1f-x)) + (d*x*y) + 0.5f;

        if (v < (float)0) v = (float)0; if ((float)255 < v) v = (float)255;
        dstData[(dh * dwidth) + dw] = (byte)v;

      }//For
    }
    return rotImg3;
  }
  /**
   * Works like rotateBitmap but with destination size dSz. The rotated coordinates are shifted by
   * rotCentr before rounding, so destination (0,0) samples the source pixel nearest to rotCentr.
   */
  public static ByteBitmap rotateWithTranslation(ByteBitmap srcImg, Size2 dSz,
    PointF2 rotCentr, double angInRad, byte bkCol, boolean erode)
  {
    ByteBitmap rotImg2 = new ByteBitmap(dSz.getWidth(), dSz.getHeight(), bkCol);
    float dm00=0f; float dm01=0f; float dm10=0f; float dm11=0f;
    if (erode)
    {
      dm00=(float)Math.cos(angInRad);dm01=(float)Math.sin(angInRad);
      dm10=-(float)Math.sin(angInRad);dm11=(float)Math.cos(angInRad);
    }
    else
    {
      dm00=(float)Math.cos(angInRad);dm01=-(float)Math.sin(angInRad);
      dm10=(float)Math.sin(angInRad);dm11=(float)Math.cos(angInRad);
    }

    for(int dh=0; dh<rotImg2.height; dh++)
      for(int dw=0; dw<rotImg2.width; dw++)
      {
        float xsf = ((float)dw*dm00) + ((float)dh*dm01);
        float ysf = ((float)dw*dm10) + ((float)dh*dm11);
        int xs = (int)(xsf+0.5f+rotCentr.getX());
        int ys = (int)(ysf+0.5f+rotCentr.getY());
        boolean nb0a = ys<0 | (srcImg.height <= ys);
        boolean nb0b = xs<0 | (srcImg.width <= xs);
        if (nb0a | nb0b) continue;

        rotImg2.setPixel(dw, dh, srcImg.getPixel(xs, ys));
      }//For
    return rotImg2;
  }
  /**
   * Clamps left and top to at least 0 and right and bottom to at most maxX and maxY, then rebuilds
   * the size as right minus left and bottom minus top. An edge that ends up before the clamped
   * left or top edge gives a negative size.
   */
  public static Rect2 clipRect(Rect2 dr, int maxX, int maxY)
  {
    int lft = dr.getLeft();
    int top = dr.getTop();
    if (lft < 0) lft = 0;
    if (top < 0) top = 0;
    int rgt = dr.getRight();
    int btm = dr.getBottom();
    if (maxX < rgt) rgt = maxX;
    if (maxY < btm) btm = maxY;
    Rect2 sr = new Rect2(lft,top,rgt-lft,btm-top);
    return sr;
  }
  /**
   * Clamps every edge into 0..width or 0..height, so a rectangle reaching past the bitmap shrinks
   * to the part inside. For example, left -5 and right 20 on a 10-wide bitmap become x 0 and width
   * 10.
   */
  public static Rect2 clampRectToBitmap(ByteBitmap bm, Rect2 r) {
    int y = r.getTop(); 
    if(y < 0) { y = 0; }
    if(bm.height < y) { y = bm.height; }
    int x = r.getLeft();
    if(x < 0) {x = 0; }
    if(bm.width < x) { x = bm.width; }
    int right = r.getRight(); 
    if(right < 0) { right = 0; }
    if(bm.width < right) { right = bm.width; }
    int bottom = r.getBottom();
    if(bottom < 0) { bottom = 0; }
    if(bm.height < bottom) { bottom = bm.height; }
    Rect2 cr = new Rect2(x,y, right-x, bottom-y);
    return cr;
  }
  /**
   * Writes the source into the destination with its top-left at (srcOffX, srcOffY), clipping on
   * all four sides so only overlapping pixels are written. The destination is changed in place.
   */
  public static void copyFloatRegion(FloatBitmap srcImg, FloatBitmap dstImg, int srcOffX, int srcOffY)
  {
    int sw = srcImg.width;
    int dw = dstImg.width;
    float[] srcData = srcImg.data;
    float[] dstData = dstImg.data;
    // For out of bounds in source image.
    int is0 = 0; int js0 = 0;
    if (srcOffX<0) is0 = -srcOffX;
    if (srcOffY<0) js0 = -srcOffY;
    // For out of bounds on the right & bottom edge.
    int clipx = srcOffX;
    // Example: source 10 wide, destination 8 wide and offset 3 give istop 5, so source columns
    // 0..4 land on destination columns 3..7; with offset -2, columns 2..9 land on 0..7.
    int istop = MathUtil.min(srcImg.width, dstImg.width-clipx);
    clipx = srcOffY;
    int jstop = MathUtil.min(srcImg.height, dstImg.height-clipx);
    // Starting at js0 and is0 skips source rows and columns whose destination index would be
    // negative.
    for (int j=js0; j<jstop; j++)
      for (int i=is0; i<istop; i++)
        dstData[((j+srcOffY)*dw) + (i+srcOffX)] = srcData[(j*sw)+i];
  }
  /**
   * Byte version of copyFloatRegion with the same clipping. For example, a source 6 high, a
   * destination 4 high and offset -3 copy source rows 3..5 onto destination rows 0..2.
   */
  public static void copyByteRegion(ByteBitmap srcImg, ByteBitmap dstImg, int srcOffX, int srcOffY)
  {
    int sw = srcImg.width;
    int dw = dstImg.width;
    byte[] srcData = srcImg.data;
    byte[] dstData = dstImg.data;
    // For out of bounds in source image.
    int is0 = 0; int js0 = 0;
    if (srcOffX<0) is0 = -srcOffX;
    if (srcOffY<0) js0 = -srcOffY;
    // For out of bounds on the right & bottom edge.
    int clipx = srcOffX;
    int istop = MathUtil.min(srcImg.width, dstImg.width-clipx);
    clipx = srcOffY;
    int jstop = MathUtil.min(srcImg.height, dstImg.height-clipx);
    for (int j=js0; j<jstop; j++)
      for (int i=is0; i<istop; i++)
        dstData[((j+srcOffY)*dw) + (i+srcOffX)] = srcData[(j*sw)+i];
  }
  // Fills the cells of [srcImg] from the region of [dstImg] at the given offset.
  public static void copyPointRegion(CellBitmap srcImg, CellBitmap dstImg, int srcOffX, int srcOffY)
  {
    int sw = srcImg.width;
    int dw = dstImg.width;
    PointF2[] srcData = srcImg.cells;
    PointF2[] dstData = dstImg.cells;
    // For out of bounds in source image.
    int is0 = 0; int js0 = 0;
    if (srcOffX<0) is0 = -srcOffX;
    if (srcOffY<0) js0 = -srcOffY;
    // For out of bounds on the right & bottom edge.
    int clipx = srcOffX;
    int istop = MathUtil.min(srcImg.width, dstImg.width-clipx);
    clipx = srcOffY;
    int jstop = MathUtil.min(srcImg.height, dstImg.height-clipx);
    for (int j=js0; j<jstop; j++)
      for (int i=is0; i<istop; i++)
        srcData[(j*sw)+i].copyFrom(dstData[((j+srcOffY)*dw) + (i+srcOffX)]);
  }
  /**
   * Throws ArgumentException2 unless the rectangle lies wholly inside the bitmap, then copies it
   * row by row into a new bitmap of the rectangle's size.
   */
  public static FloatBitmap cropFloat(FloatBitmap srcImg, Rect2 crpA)
  {
    if (crpA.getX()<0 || crpA.getY()<0 || srcImg.width<crpA.getRight() || srcImg.height<crpA.getBottom() )
       throw new ArgumentException2("Incorrect rectangle.");
    FloatBitmap croImg = new FloatBitmap(crpA.getWidth(), crpA.getHeight());
    float[] srcData = srcImg.data;
    float[] dstData = croImg.data;
    for (int j=0; j<crpA.getHeight(); j++)
    {
      int spos = ((j + crpA.getY()) * srcImg.width) + crpA.getX();
      int dpos = j * croImg.width;
      for (int i=0; i<crpA.getWidth(); i++)
        dstData[dpos + i] = srcData[spos + i];
    }
    return croImg;
  }
  /**
   * Byte version of cropFloat, with the same rectangle check and a row-by-row copy starting at
   * (getX(), getY()).
   */
  public static ByteBitmap cropBytes(ByteBitmap srcImg, Rect2 crpA)
  {
    if (crpA.getX()<0 || crpA.getY()<0 || srcImg.width<crpA.getRight() || srcImg.height<crpA.getBottom() )
       throw new ArgumentException2("Incorrect rectangle.");
    ByteBitmap croImg = new ByteBitmap(crpA.getWidth(), crpA.getHeight());
    byte[] srcData = srcImg.data;
    byte[] dstData = croImg.data;
    for (int j=0; j<crpA.getHeight(); j++)
    {
      int spos = ((j + crpA.getY()) * srcImg.width) + crpA.getX();
      int dpos = j * croImg.width;
      for (int i=0; i<crpA.getWidth(); i++)
        dstData[dpos + i] = srcData[spos + i];
    }
    return croImg;
  }
  // Crops [rct] out of the bitmap and rotates the result by 90, 180 or 270 degrees.
  public static ByteBitmap cropAndRotate(ByteBitmap srcImg, Rect2 rct, int rotation)
  {
    // Clip the rectangle to the image.
    Rect2 rt = rct;
    if(rct.getX() < 0)
    {
      rct.setX(0);
    }
    if(rct.getY() < 0)
    {
      rct.setY(0);
    }
    if(srcImg.width < rct.getRight()) 
    {
      // When the rectangle runs past the right edge it is rebuilt with width srcImg.width - x - 1,
      // and the height is adjusted the same way below.
      rct = new Rect2(rt.getX(), rt.getY(), srcImg.width - rt.getX() - 1, rt.getHeight());
    }
    if(srcImg.height < rct.getBottom())
    {
      rct = new Rect2(rct.getX(), rct.getY(), rct.getWidth(), srcImg.height-rct.getY() - 1);
    }
    // null is returned if any edge still lies outside the image after this clipping.
    if (rct.getX() < 0 || rct.getY() < 0 || srcImg.width < rct.getRight() || srcImg.height < rct.getBottom() )
       return null;
    ByteBitmap croImg = null;
    // Any rotation other than 90, 180 or 270, including 0, yields a plain crop.
    if (rotation == 90)
      croImg = cropRotate90(srcImg, rct);
    else if (rotation == 180)
      croImg = cropRotate180(srcImg, rct);
    else if (rotation == 270)
      croImg = cropRotate270(srcImg, rct);
    else
      croImg = cropBytes(srcImg,rct);
    return croImg;
  }
  /**
   * The output swaps the crop's width and height. Crop pixel (x, y) goes to (y, height-1-x), so
   * the crop's top-left ends at the bottom-left: a quarter turn counter-clockwise as displayed
   * with y pointing down.
   */
  private static ByteBitmap cropRotate90(ByteBitmap srcImg, Rect2 crpA)
  {
    ByteBitmap croImg = new ByteBitmap(crpA.getHeight(), crpA.getWidth());
    byte[] srcData = srcImg.data;
    byte[] dstData = croImg.data;
    for (int y=0; y<crpA.getHeight(); y++)
    {
      int calf = ((y + crpA.getY()) * srcImg.width) + crpA.getX();
      for (int x=0; x<crpA.getWidth(); x++)
        dstData[((croImg.height - 1 - x) * croImg.width) + y] = srcData[calf + x];
    }//for v
    return croImg;
  }//CropRotate90
  /**
   * Crop pixel (x, y) goes to (width-1-x, height-1-y), reversing both rows and columns at the same
   * size.
   */
  private static ByteBitmap cropRotate180(ByteBitmap srcImg, Rect2 crpA)
  {
    ByteBitmap croImg = new ByteBitmap(crpA.getWidth(), crpA.getHeight());
    byte[] srcData = srcImg.data;
    byte[] dstData = croImg.data;
    for (int y=0; y<crpA.getHeight(); y++)
    {
      int calf = ((y + crpA.getY()) * srcImg.width) + crpA.getX();
      for (int x=0; x<crpA.getWidth(); x++)
        dstData[((croImg.height - 1 - y) * croImg.width) + (croImg.width - 1 - x)] = srcData[calf + x];
    }//For v
    return croImg;
  }//CropRotate180
  /**
   * Crop pixel (x, y) goes to (width-1-y, x) of an output whose width is the crop's height. The
   * crop's top-left ends at the top-right: a quarter turn clockwise as displayed.
   */
  private static ByteBitmap cropRotate270(ByteBitmap srcImg, Rect2 crpA)
  {
    ByteBitmap croImg = new ByteBitmap(crpA.getHeight(), crpA.getWidth());
    byte[] srcData = srcImg.data;
    byte[] dstData = croImg.data;
    for (int y=0; y<crpA.getHeight(); y++)
    {
      int calf = ((y + crpA.getY()) * srcImg.width) + crpA.getX();
      for (int x=0; x<crpA.getWidth(); x++)
        dstData[(x * croImg.width) + (croImg.width - 1 - y)] = srcData[calf + x];
    }//for v
    return croImg;
  }//cropRotate270
  // Counts the black pixels in the 3x3 neighbourhood of every pixel of [bm]
  // and turns black each pixel whose count exceeds [krossLimen].
  public static ByteBitmap dilateAndThreshold(ByteBitmap bm, int krossLimen)
  {
    // rez is built from bm. The first pass reads its zero pixels and the second only writes zeros,
    // so all counts come from the image before any pixel turns black. Writing during counting
    // would let new black pixels raise their neighbours' counts. The counters in temBm are
    // expected to start at zero.
    ByteBitmap rez = new ByteBitmap(bm);
    ByteBitmap temBm = new ByteBitmap(bm.width, bm.height);
    int w = bm.width; int h = bm.height;
    byte[] rezData = rez.data;
    byte[] temBm_Data = temBm.data;
    for (int y=0; y<h; y++)
      for (int x=0; x<w; x++)
      {
        int q=y*w+x;
        if(0==rez.data[q])
        {
          // Border pixels check each neighbour against the bitmap, while interior pixels take the
          // direct index path below, whose nine indices all lie inside the array.
          if (y==0 || x==0 || y==h-1 || x==w-1)
            {
              // Need bounds checking
              for(int sy=-1; sy<=1; sy++)
                for(int sx=-1; sx <=1; sx++)
                {
                  int s = sy+x; int t = sx+y;
                  if (0>s || 0>t || s>=w || t>=h) continue;
                  temBm.setPixel(s, t, (byte)(temBm.getPixel(s, t) + 1));
                } // for x
            } // if y==0
            else
          {
            for(int sy=-1; sy<=1; sy++)
            {
              int ty = ((y+sy)*w)+x;
              for(int sx=-1; sx <=1; sx++)
                temBm_Data[ty + sx] = (byte)((temBm_Data[ty + sx] & 255)+1);
              } // for x
          } // if y==0
        } // if 0 == rez.data[q]
      } // outer for
    for (int y=0; y<h; y++)
    {
      for (int x=0; x<w; x++)
      {
        int p = (y*w)+x;
        int temV = temBm_Data[p]&255;
        // Example: with krossLimen 3, a pixel with four black pixels among its nine turns black.
        // Pixels at or below the limit keep their value.
        if( krossLimen<temV)
        {
          rezData[p] = 0;
        }
      }
    }
    return rez;
  }
  /**
   * The output swaps width and height, and output pixel (u, v) reads source (v, w-1-u). The source
   * top-left lands at the top-right: a clockwise quarter turn as displayed with y pointing down.
   */
  public static ByteBitmap rotateLeft90(ByteBitmap srcImg)
  {
    ByteBitmap rezImg1 = new ByteBitmap(srcImg.height, srcImg.width);
    int w = rezImg1.width; int h = rezImg1.height;
    int sw = srcImg.width;
    byte[] rezData = rezImg1.data;
    byte[] srcData = srcImg.data;
    for (int v=0; v<h; v++)
      for (int u=0; u<w; u++)
        rezData[v * w + u] = srcData[(w - 1 - u) * sw + v];
    return rezImg1;
  }
  /**
   * Output pixel (u, v) reads source (w-1-u, h-1-v), a half turn that keeps the size.
   */
  public static ByteBitmap rotate180(ByteBitmap srcImg)
  {
    ByteBitmap rezImg2 = new ByteBitmap(srcImg.width, srcImg.height);
    int w = rezImg2.width;
    int h = rezImg2.height;
    for (int v=0; v<h; v++)
      for (int u=0; u<w; u++)
      {
        rezImg2.setPixel(u, v, srcImg.getPixel(w - 1 - u, h - 1 - v));
      }
    return rezImg2;
  }//Rotate180
  /**
   * Output pixel (u, v) reads source (sw-1-v, u). The source top-left lands at the bottom-left: a
   * counter-clockwise quarter turn as displayed with y pointing down.
   */
  public static ByteBitmap rotateRight90(ByteBitmap srcImg)
  {
    ByteBitmap rezImg2 = new ByteBitmap(srcImg.height, srcImg.width);
    int w = rezImg2.width; int h = rezImg2.height;
    int sw = srcImg.width;
    byte[] rezData = rezImg2.data;
    byte[] srcData = srcImg.data;
    for (int v=0; v<h; v++)
      for (int u=0; u<w; u++)
      {
        rezData[v * w + u] = srcData[u * sw + sw - 1 - v];
      }
    return rezImg2; 
  }//Rotate90
  /**
   * Returns the integer mean of the pixel and its four direct neighbours, e.g. 10, 20, 30, 40 and
   * 50 average to 30. Pixels on the outer frame are returned unchanged because some neighbours
   * would fall outside.
   */
  public static byte smoothPixel(ByteBitmap srcImg, int x, int y)
  {
    int mro;
    // border pixels
    if( x==0 || y==0 || x==srcImg.width-1 || y==srcImg.height-1 )
       // Need bounds checking
       return srcImg.getPixel(x, y);
    mro = 0;
    // Sum of the pixel and its four neighbours
    mro = mro + (srcImg.getPixel(x, y) & 0xFF);
    mro = mro + (srcImg.getPixel(x + 1, y) & 0xFF);
    mro = mro + (srcImg.getPixel(x - 1, y) & 0xFF);
    mro = mro + (srcImg.getPixel(x, y + 1) & 0xFF);
    mro = mro + (srcImg.getPixel(x, y - 1) & 0xFF);

    // Mean of five
    mro = mro / 5;
    return (byte)mro;
  }
  /**
   * Returns the median of the pixel and its four direct neighbours, comparing unsigned values.
   * Pixels on the outer frame are returned unchanged.
   */
  public static byte medianPixel(ByteBitmap srcImg, int x, int y)
  {
    int mro;
    // border pixels
    if( x==0 || y==0 || x==srcImg.width-1 || y==srcImg.height-1 )
       //Need bounds checking
       return srcImg.getPixel(x, y);
    byte a = srcImg.getPixel(x,y);
    byte b = srcImg.getPixel(x+1,y);
    byte c = srcImg.getPixel(x-1,y);
    byte d = srcImg.getPixel(x,y+1);
    byte e = srcImg.getPixel(x,y-1);

    // Code for finding median of 5 numbers without sorting.
    if((a&255)>(b&255)) { byte t=a;a=b;b=t; } if ((c&255)> (d&255)) { byte t=c;c=d;d=t; }
    if((a&255)<(c&255))
    { a=e; if ((a&255)>(b&255)) { byte t=a;a=b;b=t; } }
    else
    { c=e; if ((c&255)>(d&255)) { byte t=c;c=d;d=t; } }
    // Now the smaller of a and c is the minimum of the four, so the answer is the lesser of its
    // partner and the other pair's minimum. Example: 5, 1, 4, 2, 3 for a to e sort to a=1, b=5,
    // c=2, d=4. a is replaced by e=3, and since 3 is not below c=2, the result is the lesser of
    // a=3 and d=4, which is 3.
    if(((a&255)<(c&255))) { if((b&255)<(c&255)) mro=b; else mro=c; }
    else
    { if((a&255)<(d&255)) mro=a; else mro=d; }
    return (byte)mro;
  }
  /**
   * Mirrors left to right: output column x reads source column width-1-x of the same row.
   */
  public static ByteBitmap flipHorizontal(ByteBitmap srcImg)
  {
    ByteBitmap rezImg = new ByteBitmap(srcImg.width, srcImg.height);
    byte[] rezData = rezImg.data;
    byte[] srcData = srcImg.data;
    for(int y=0; y<rezImg.height; y++)
      for(int x=0; x<rezImg.width; x++)
        rezData[y * rezImg.width + x] = srcData[y * rezImg.width + rezImg.width - 1 - x];
    return rezImg;
  }
  // Steps line by line from [xs] towards [ys] by [step], summing each line
  // between [x1] and [y1] (rows when [vert] is false, columns otherwise).
  // Returns the positions where a run of lines with a mean above [th] starts.
  public static List<Integer> findEdgeCrossings(ByteBitmap hm, int xs, int ys,
    int x1,int y1,int step,boolean vert,int th)
  {
    // egde is the number of further lines that must also exceed th before a run is accepted.
    int egde = 6;
    boolean good = false; int xc = 0; int yc = 0; int k = 0;
    List<Integer> pntL = new ArrayList<Integer>();
    // An empty span would make the divisor t zero, so no search is made.
    if(x1 == y1) return pntL;
    int u = xs;
    // For rows (vert false) the stepped position is a row index and x1..y1 are columns. For
    // columns the roles swap, and each value is clamped into the bitmap.
    if(!vert)
    {
      yc = clampRow(hm, u);
      xc = clampColumn(hm, x1); k = clampColumn(hm, y1);
    }
    else
    {
      yc = clampColumn(hm, u);
      xc = clampRow(hm, x1); k = clampRow(hm, y1);
    }
    // The loop runs while yc has not reached ys in the direction of step, so a step of 0 does not
    // loop at all.
    while(((step < 0) && (yc > ys))
            || ((step > 0) && (yc < ys)))
    {
      // t is the pixel count of each line and matches the clamped range that sumRegionProfile
      // sums, so m / t is the line's mean.
      yc = yc + step; int t = k - xc;
      float m = sumRegionProfile(hm, xc, k, yc, vert);
      // A line above th marks a candidate start q. It is kept only if the next egde lines, or all
      // lines left before ys, also stay above th.
      if((m / t) > th)
      {
        int q = yc;
        good = true;
        for(int i=0; i<egde; i++)
        {
          yc += step;
          if ((step < 0 && yc <= ys) || (step > 0 && yc >= ys )) break;

          m = sumRegionProfile(hm, xc, k, yc, vert);
          // One line at or below th drops the candidate. The outer loop then resumes after that
          // line, so lines already checked are not examined again.
          if((m / t) <= th)
          {
            good=false;
            break;            
          }
        }
        if(good)
        {
          // Skip to the end of the run.
          do
          {
            if (!((step < 0 && yc > ys) || (step > 0 && yc < ys)))
                 break;
            m = sumRegionProfile(hm, xc, k, yc, vert);
            yc += step;
          }while(!((m / t) < th));
        }
        if(good) pntL.add(q);
      }
    }
    return pntL;
  }
  // Enlarges the bitmap by [times], repeating each pixel.
  public static ByteBitmap upscaleNearest(ByteBitmap srcImg, int times)
  {
    int sw = srcImg.width; int sh = srcImg.height;
    ByteBitmap rezImg1 = new ByteBitmap(sw*times, sh*times);
    byte[] rezData = rezImg1.data;
    byte[] srcData = srcImg.data;
    int rw = rezImg1.width;

    // Example: with times 3, source pixel (1, 2) fills output columns 3..5 and rows 6..8.
    for (int sx=0; sx<sw; sx++)
    {
      int s1=sx*times;
      for (int sy=0; sy<sh; sy++)
      {
        int s2=sy*times;
        for (int dx = s1; dx<s1+times; dx++)
          for (int dy = s2; dy<s2+times; dy++)
          {
            rezData[(dy * rw) + dx] = srcData[(sy * sw) + sx];
          }
      }
    }
    return rezImg1;
  }
  /**
   * With vert false, ys is a row and xs..xe a column range summed through sumColumn. With vert
   * true, ys is a column and xs..xe a row range summed through sumRow. The range excludes xe, and
   * if xe < xs then xs is set to xe, so the range is empty and the sum is 0. Because xe is clamped
   * to width-1, a range 0..20 on a 10-wide bitmap sums columns 0..8.
   */
  public static float sumRegionProfile(ByteBitmap hm,int xs,int xe,int ys,boolean vert)
  {
    float s = 0;
    if(xe < xs) xs = xe;
    if(!vert)
    {
      int ysc = clampRow(hm, ys);
      xs = clampColumn(hm, xs); xe = clampColumn(hm, xe);
      s = sumColumn(hm, xs, xe, ysc);
    }
    else
    {
      int xsc = clampColumn(hm, ys);
      xs = clampRow(hm, xs); xe = clampRow(hm, xe);
      s = sumRow(hm, xs, xe, xsc);
    }
    return s;
  }
  /**
   * Clamps into 0..height-1; a bitmap of height 0 gives -1.
   */
  public static int clampRow(ByteBitmap hm, int yc)
  {
    if(yc < 0) { yc = 0; }
    if(hm.height <= yc) { yc = hm.height - 1; }
    return yc;
  }
  /**
   * Clamps into 0..width-1; a bitmap of width 0 gives -1.
   */
  public static int clampColumn(ByteBitmap hm, int xc)
  {
    if(xc < 0) xc = 0;
    if(hm.width <= xc) xc = hm.width - 1;
    return xc;
  }
  // Sums the pixels of row [y] from [xs] up to [xe].
  private static float sumColumn(ByteBitmap hm, int xs, int xe, int y)
  {
    float s = 0;
    for (int x = xs; x < xe; x++) s += (float)(hm.getPixel(x, y) & 0xFF);
    return s;
  }
  // Sums the pixels of column [x] from [ys] up to [ye].
  private static float sumRow(ByteBitmap hm, int ys, int ye, int x)
  {
    float s = 0;
    for (int y = ys; y < ye; y++) s += (float)(hm.getPixel(x, y) & 0xFF);
    return s;
  }
  public static ByteBitmap invertBitmap(ByteBitmap bm)
  {
    ByteBitmap rezBm = new ByteBitmap(bm);
    byte[] rezData = rezBm.data;
    for(int i=0;i<rezData.length;i++)
    {
      // Subtracting the signed byte from 255 and keeping the low eight bits gives 255 minus the
      // unsigned value for every byte. For example, 0 becomes 255, and 0xC8 (-56 signed) gives
      // 311, which the cast turns into 55.
      rezData[i] = (byte)((int)255 - (int)rezData[i]);
    }
    return rezBm;
  }
  /**
   * The output size is w*f by h*f. nearest chooses ImageWarp.warpNearestToQuad over
   * ImageWarp.warpToQuad, and both are given qg and a white background of 0xFF.
   */
  public static ByteBitmap resampleBitmap(QuadGroup qg, ByteBitmap hm, int w, int h, int f, boolean nearest)
  {
    Size2 dSz = new Size2(w * f, h * f);
    ByteBitmap resp = null;
    if(nearest)
    {
      resp = ImageWarp.warpNearestToQuad(hm, dSz.copy(), qg, (byte)0xFF);
    }
    else
    {
      resp = ImageWarp.warpToQuad(hm, dSz.copy(), qg, (byte)0xFF);
    }
    return resp;
  }
  public static ByteBitmap resampleAndSharpen(QuadGroup qg, ByteBitmap hm, int w, int h,
    int f, int n, int multiplier, int subtractor, boolean nearest, boolean bang)
  {
    ByteBitmap hm1 = resampleBitmap(qg, hm, w, h, f, nearest);

    // The grid step is computed from the output height, width and factor together with multiplier
    // and subtractor. The second argument to createWarpGrid is (n<<1)+1 = 2n+1, which is always
    // odd, e.g. n = 3 gives 7.
    int gridSize = GridMath.gridStep(h, w, f, multiplier, subtractor);
        ByteBitmap nh = Thresholds.applyWarpGrid(
                Thresholds.createWarpGrid(gridSize, (n<<1)+1, new Size2(hm1.width,hm1.height))
            , hm1, 0);

    // bang adds a further Thresholder.applyWindowThreshold pass over the grid result; otherwise
    // that result is returned directly.
    if(bang)
    {
      nh = Thresholder.applyWindowThreshold(nh, 0.05f, 8);
    }
    
    return nh; 
  }
}
