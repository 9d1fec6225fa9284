/*
 * Chooses and drives a per-color-type converter that sits in front of an inner raw-data loader.
 * createLoader maps the options' color type to one of five converter subclasses, first filling in
 * default ICC profiles for types 2 and 3 and handing the converter copies of the profile streams.
 * The int[] overload of process packs pixels to bytes through the subclass's packInts and forwards
 * them, the byte[] overload forwards them unchanged, and the overload that takes LoadOptions
 * always throws.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.CmykConverter;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.GrayscaleConverter;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.RgbConverter;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.YCbCrConverter;
import com.belvovio.signature.internal.c.a.i.internal.colorconvert.YcckConverter;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class JpegPixelLoader implements IPartialArgb32PixelLoader, IPartialRawDataLoader, ISizeEstimator {
  protected PixelDataFormat pixelFormat;
  /**
   * Receives every forwarded process call; it is not assigned in this class, so it must be
   * non-null before either forwarding process overload is called.
   */
  protected IPartialRawDataLoader innerLoader;

  public static JpegPixelLoader createLoader(IPartialRawDataLoader innerLoader, JpegOptions options) {
    JpegPixelLoader result = null;
    // color type 4 with JFIF data is handled as color type 1
    int colorType = options.getColorType() == 4 && options.getJfif() != null
        ? 1 : options.getColorType();

    // Worked cases: color type 4 with JFIF data present becomes 1 and yields a YCbCrConverter,
    // while type 4 without JFIF yields a GrayscaleConverter; any value outside 0 to 4 throws.
    switch (colorType) {
      case 0:
        result = new RgbConverter(innerLoader);
        break;
      case 1:
        result = new YCbCrConverter(innerLoader);
        break;
      case 2:
        // Mutates the caller's options, so after this call they keep whatever default profiles
        // were filled in.
        applyDefaultProfiles(options);
        // Each profile's stream is copied before it reaches the converter, and a missing profile
        // is passed on as null.
        Stream rgbStream = options.getRgbColorProfile() != null
            ? ImageStreamUtils.copyStream(options.getRgbColorProfile().getStream(), true) : null;
        Stream cmykStream = options.getCmykColorProfile() != null
            ? ImageStreamUtils.copyStream(options.getCmykColorProfile().getStream(), true) : null;
        result = new CmykConverter(innerLoader, rgbStream, cmykStream);
        break;
      case 3:
        applyDefaultProfiles(options);
        rgbStream = options.getRgbColorProfile() != null
            ? ImageStreamUtils.copyStream(options.getRgbColorProfile().getStream(), true) : null;
        cmykStream = options.getCmykColorProfile() != null
            ? ImageStreamUtils.copyStream(options.getCmykColorProfile().getStream(), true) : null;
        result = new YcckConverter(innerLoader, rgbStream, cmykStream);
        break;
      case 4:
        result = new GrayscaleConverter(innerLoader);
        break;
      default:
        throw new ArgumentOutOfRangeException();
    }

    return result;
  }

  @Override
  public void process(Rectangle rawRectangle, int[] argb32Pixels, Point startPosition, Point endPostion) {
    byte[] rawPixels = packInts(argb32Pixels);
    innerLoader.process(rawRectangle, rawPixels, startPosition, endPostion);
  }

  @Override
  public void process(Rectangle rawRectangle, byte[] rawBytes, Point startPosition, Point endPostion) {
    innerLoader.process(rawRectangle, rawBytes, startPosition, endPostion);
  }

  @Override
  public void process(Rectangle rawRectangle, byte[] rawBytes, Point startPosition, Point endPostion, LoadOptions loadOptions) {
    // Always throws, so callers have to use the four-argument overloads.
    throw new NotImplementedException();
  }

  @Override
  public long getBufferSize(long bufferSize) {
    // Multiplies by three plus the channel count, so a 4-channel format turns 100 into 700;
    // pixelFormat must be set before this is called.
    return bufferSize * (3 + pixelFormat.getChannelsCount());
  }

  protected abstract void convertRow(byte[] rowFrom, byte[] rowTo);

  protected abstract byte[] packInts(int[] argb32Pixels);

  /**
   * Fills only the profiles that are missing and never replaces one already set.
   */
  private static void applyDefaultProfiles(JpegOptions options) {
    if (options.getRgbColorProfile() == null) {
      options.setRgbColorProfile(IccProfiles.getSrgbProfile());
    }
    if (options.getCmykColorProfile() == null) {
      options.setCmykColorProfile(IccProfiles.getPrintingProfile());
    }
  }
}
