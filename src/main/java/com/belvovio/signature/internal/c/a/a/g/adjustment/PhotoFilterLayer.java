package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.OpacityEffect;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Represents Photo Filter Layer.
 */
public class PhotoFilterLayer extends AdjustmentLayer {

  // Weights of the red, green and blue channels used for luminance
  private final double[] luminanceWeights = new double[] { 0.297361, 0.627355, 0.075285 };

  private OpacityEffect photoFilterResource;

  public PhotoFilterLayer(PsdHeader header, SignatureRecord[] resources) {
    super(header, null, resources);
    setResources(resources);
    bindResource(resources);
  }

  public static PhotoFilterLayer create(PsdHeader header, SignatureRecord[] resources) {
    return new PhotoFilterLayer(header, resources);
  }

  /**
   * Gets the filter color.
   *
   * @return The filter color.
   */
  public final Color2 getColor() {
    return photoFilterResource.createColor();
  }

  /**
   * Gets the density of the filter color.
   *
   * @return The density of the filter color in percent.
   */
  public final int getDensity() {
    return photoFilterResource.getOpacity();
  }

  /**
   * Gets a value indicating whether luminosity should be preserved.
   *
   * @return <c>true</c> if luminosity should be preserved; otherwise, <c>false</c>.
   */
  public final boolean isPreserveLuminosity() {
    return photoFilterResource.isEnabled();
  }

  /**
   * Multiplies each pixel by the filter color, optionally restores the original luminance,
   * and blends the result with the source by opacity and density.
   *
   * @param bounds Bounds of target rectangle
   * @param data Data to modify
   * @param destPoint Shift destination point
   * @param srcPoint Shift source point
   * @return The modified data and a copy of the bounds.
   */
  @Override
  public Pair<int[], Rectangle2> render(Rectangle2 bounds, int[] data, Point2 destPoint, Point2 srcPoint) {
    setDestinationX(destPoint.getX());
    setDestinationY(destPoint.getY());
    setSourceX(srcPoint.getX());
    setSourceY(srcPoint.getY());
    Rectangle2 newBounds = new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());
    processRegion(newBounds, data);

    int resColor = getColor().toArgb();
    // Only the RGB part of the filter colour is used; its alpha is forced to 255.
    int color = 0xFF000000 | (resColor & 0x00FFFFFF);
    int[] result = new int[data.length];
    // Blend strength is opacity / 255 times density / 100, e.g. opacity 255 with density 25 gives
    // 0.25.
    int opacity = (int) getOpacity() & 0xFF;
    double lum = (double) opacity / 255.0;
    lum *= (double) getDensity() / 100.0;
    for (int i = 0; i < data.length; i++)
      result[i] = (int) multiply(data[i], color);

    if (isPreserveLuminosity())
      for (int i = 0; i < data.length; i++)
        result[i] = (int) setLuminance(luminance(data[i]), result[i]);

    for (int i = 0; i < data.length; i++)
      data[i] = (int) blend(data[i], result[i], lum);

    return new Pair<>(data, bounds.copy());
  }

  private static double luminance(int color) {
    int red, green, blue;
    red = (byte) (color >>> 16);
    green = (byte) (color >>> 8);
    blue = (byte) color;
    return 0.299 * (red & 255) + 0.587 * (green & 255) + 0.114 * (blue & 255);
  }

  private static int blend(int c1, int c2, double lum) {
    return (c1 & 0xFF000000) | (TypeUtils.doubleToByte(((c1 >> 16) & 255) * (1 - lum) + ((c2 >> 16) & 255) * lum) & 255) << 16
        | (TypeUtils.doubleToByte(((c1 >> 8) & 255) * (1 - lum) + ((c2 >> 8) & 255) * lum) & 255) << 8
        | (TypeUtils.doubleToByte((c1 & 255) * (1 - lum) + (c2 & 255) * lum) & 255);
  }

  private static int multiply(int data, int color) {
    return (data & 0xFF000000) | ((((data >> 16) & 255) * ((color >> 16) & 255) / 255) & 255) << 16
        | ((((data >> 8) & 255) * ((color >> 8) & 255) / 255) & 255) << 8 | (((data & 255) * (color & 255)) / 255) & 255;
  }

  /**
   * Shifts all three channels by the gap between the target and the colour's own weighted
   * luminance. The weighted excess above 255 is d, and up to three passes hand it to channels
   * still below 255, divided by their weight. The loop stops once d is at most 1, and the result
   * is clamped and fully opaque.
   */
  private int setLuminance(double lum, int data) {
    double[] color = new double[] { (byte) (data >> 16) & 255, (byte) (data >> 8) & 255, (byte) data & 255 };
    double l = luminanceWeights[0] * color[0] + luminanceWeights[1] * color[1] + luminanceWeights[2] * color[2];
    color[0] += lum - l;
    color[1] += lum - l;
    color[2] += lum - l;

    double d = MathHelper.max(0, (double) color[0] - 255) * luminanceWeights[0] + MathHelper.max(0,
        (double) color[1] - 255) * luminanceWeights[1] + MathHelper.max(0, (double) color[2] - 255) * luminanceWeights[2];

    for (int iteration = 0; iteration < 3; iteration++) {
      if (d <= 1)
        break;
      int factor = 3;
      for (double item : color) {
        // factor counts the channels still below 255. If none are, part becomes infinite in double
        // arithmetic, but no channel receives it.
        if ((double) item >= 255)
          factor--;
      }

      double part = d / (double) factor;
      for (int i = 0; i < color.length; i++)
        if ((double) color[i] < 255) {
          double current = part / luminanceWeights[i];
          color[i] += current;
          d -= (current - MathHelper.max(0, (double) color[i] - 255)) * luminanceWeights[i];
        }
    }

    return 0xFF000000 | (ValueConverter.doubleToByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, (double) color[0])))) & 255) << 16
        | (ValueConverter.doubleToByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, (double) color[1])))) & 255) << 8
        | (ValueConverter.doubleToByte(Double.valueOf(MathHelper.min(255, MathHelper.max(0, (double) color[2])))) & 255);
  }

  /**
   * Searches the required resource.
   *
   * @param resources The resources collection.
   */
  private void bindResource(SignatureRecord[] resources) {
    // The last OpacityEffect found is bound; with none, the layer is disposed and CodecException
    // is thrown.
    for (SignatureRecord res : resources) {
      if (TypeUtils.isInstanceOf(res, OpacityEffect.class))
        this.photoFilterResource = (OpacityEffect) res;
    }

    if (this.photoFilterResource == null) {
      dispose();
      throw new CodecException("Can not create PhotoFilter Adjustment Layer without PhflResource");
    }
  }
}
