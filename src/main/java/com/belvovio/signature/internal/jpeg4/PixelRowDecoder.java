/*
 * Decodes a JPEG region and pushes its pixels to a raw-data loader, converting them to a target
 * pixel format when needed. The constructor fixes the target format and whether conversion is
 * required, copies the render options and creates a byte buffer pool. decode checks a memory
 * limit, resets the decoder's source, decodes the region, then either hands the whole output
 * buffer over in one call or, through renderRows, walks the output's blocks and converts each one
 * with a converter built by createRowConverter. The decoder's image is released at the end of each
 * decode.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegImageDecoder;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.ColorTransformConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.IccTransformAlphaConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.RawCopyConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CffFdSelect;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;
import java.util.Iterator;

public class PixelRowDecoder implements PartialProcessor {
  private final JpegImageDecoder frameSource;
  private final IPartialRawDataLoader rawLoader;
  private final CffFdSelect colorProfile;
  private final RawDataSettings targetFormat;
  private final GrowthStrategy<Byte> bufferPool;
  private final boolean needsConversion;
  /**
   * These stay null and zero when no LoadOptions are given, and both are passed to every
   * converter's init.
   */
  private Object renderState;
  private int renderFlags;

  public PixelRowDecoder(JpegImageDecoder frameSource, IPartialRawDataLoader rawLoader, RawDataSettings targetFormat, CffFdSelect colorProfile, LoadOptions loadOptions) {
    this.frameSource = frameSource;
    this.rawLoader = rawLoader;
    this.colorProfile = colorProfile;

    // With no target format, the decoder's own settings are used and no conversion happens, so
    // createRowConverter takes the raw-copy path.
    if (targetFormat == null) {
      this.targetFormat = this.frameSource.getSettings();
      this.needsConversion = false;
    } else {
      this.targetFormat = targetFormat;
      this.needsConversion = frameSource.getSettings().getPixelDataFormat().getPixelFormat() !=
          targetFormat.getPixelDataFormat().getPixelFormat();
    }

    if (loadOptions != null) {
      applyRenderState(loadOptions);
      applyRenderFlags(loadOptions);
    }
    this.bufferPool = ArrayGrowthStrategy.create(byte.class, 1);
  }

  @Override
  public void decode(Rectangle processingBounds) {
    // The guard applies only when the shared limit is positive; the region is costed at four bytes
    // per pixel, so a 1000 by 1000 region needs 4,000,000 and fails against a limit of 3,000,000.
    if (BufferHelper.getSharedValue() > 0 && processingBounds.getWidth() * processingBounds.getHeight() * 4 > BufferHelper.getSharedValue()) {
      throw new OutOfMemoryException();
    }
    frameSource.getBuffer().getSource().reset();
    frameSource.decode(processingBounds);
    if (frameSource.isReady()) {
      // Output bounds are offset by the requested region's origin, and the buffer width is divided
      // by the component count to get pixels; an output 300 wide with 3 components gives a
      // rectangle 100 pixels wide.
      Rectangle scaledRect = new Rectangle(
          processingBounds.getLeft() + frameSource.getOutputImage().getBounds().getLeft(),
          processingBounds.getTop() + frameSource.getOutputImage().getBounds().getTop(),
          frameSource.getOutputImage().getBounds().getWidth() / frameSource.getComponentCount(),
          frameSource.getOutputImage().getBounds().getHeight());

      // The decoder's inner array goes to the loader as is, with no converter, and the end point
      // is the rectangle's right and bottom.
      rawLoader.process(scaledRect,
          (byte[]) frameSource.getOutputImage().getInnerArray(),
          scaledRect.getLocation(), new Point(scaledRect.getRight(), scaledRect.getBottom()));
    } else {
      // The same rectangle serves as both raw and processing bounds, so createRowConverter's pixel
      // bounds end up at the origin with the region's size.
      renderRows(frameSource.getOutputImage(), frameSource.getComponentCount(), processingBounds, processingBounds);
    }
    frameSource.releaseImage();
  }

  private void applyRenderState(LoadOptions loadOptions) {
    this.renderState = loadOptions.getRenderState();
  }

  private void applyRenderFlags(LoadOptions loadOptions) {
    this.renderFlags = loadOptions.getRenderFlags();
  }

  /**
   * Builds one converter for the whole region, then converts and forwards the output buffer block
   * by block; the iterator is disposed in the finally block when it is IDisposable, even if a
   * conversion throws.
   */
  private void renderRows(ByteBuffer2 imageData, int componentCount, Rectangle rawRect, Rectangle processingBounds) {
    PixelBlockConverter converter = createRowConverter(rawRect, processingBounds);
    Iterator imageDataEnum = imageData.getBlocks(true).iterator();
    try {
      while (imageDataEnum.hasNext()) {
        BufferSegment buffer = (BufferSegment) imageDataEnum.next();
        // Block bounds are relative to the region: with rawRect at (10, 20) and a block at (0, 8)
        // sized 96 by 8 over 3 components, the block goes to (10, 28) and is 32 pixels wide.
        Rectangle block = new Rectangle(
            rawRect.getLeft() + buffer.bounds.getLeft(),
            rawRect.getTop() + buffer.bounds.getTop(),
            buffer.bounds.getWidth() / componentCount,
            buffer.bounds.getHeight());
        // The converter sees each block in its own coordinates, starting at the empty point rather
        // than at the block's place in the image.
        byte[] blockData = converter.convert(buffer.asByteArray(), new Rectangle(Point.getEmpty(), block.getSize()));
        rawLoader.process(block, blockData, block.getLocation(), new Point(block.getRight(), block.getBottom()));
      }
    } finally {
      if (TypeHelper.isInstanceOf(imageDataEnum, IDisposable.class)) {
        ((IDisposable) imageDataEnum).dispose();
      }
    }
  }

  /**
   * Picks one of four converters and wraps it in a PixelBlockConverter with the target channel
   * count, the region width and the shared buffer pool. Without conversion a RawCopyConverter is
   * used; with conversion, pixel format 4 gets an IccTransformAlphaConverter, a source format of 5
   * gets a ColorTransformConverter, and any other format goes through PixelConverters.convert, the
   * only path given the target palette.
   */
  private PixelBlockConverter createRowConverter(Rectangle rawRect, Rectangle processingBounds) {
    Rectangle pixelBounds = rawRect.Clone();
    // Makes pixelBounds relative to the processing region: rawRect (10, 20, 100, 50) with the
    // region at (10, 20) becomes (0, 0, 100, 50).
    pixelBounds.offset(-processingBounds.getX(), -processingBounds.getY());
    PixelDataFormat format = frameSource.getSettings().getPixelDataFormat();
    PixelDataFormat targetFormat = this.targetFormat.getPixelDataFormat();

    // The source layout is rebuilt with the same channel count and pixel format but eight bits per
    // channel, so three channels give bits {8, 8, 8}.
    int[] bits = new int[format.getChannelsCount()];
    Arrays.fill(bits, 8);
    PixelDataFormat pixelFormat = PixelDataFormat.create(bits, format.getPixelFormat(), format.getCaption());

    PixelConverter converter;

    if (needsConversion) {
      /* Apply icc profiles only when necessary */
      if (pixelFormat.getPixelFormat() == 4) {
        // colorProfile is dereferenced only on this path and the format 5 path; a missing profile,
        // or one flagged to use defaults, falls back to the printing and sRGB profiles.
        Stream cmykProfile = colorProfile.getCmykColorProfile() == null || colorProfile.isUsingDefaultProfiles()
            ? IccProfiles.getPrintingProfile().getStream()
            : colorProfile.getCmykColorProfile().getStream();
        Stream rgbProfile = colorProfile.getRgbColorProfile() == null || colorProfile.isUsingDefaultProfiles()
            ? IccProfiles.getSrgbProfile().getStream()
            : colorProfile.getRgbColorProfile().getStream();
        StreamContainer cmykStream = new StreamContainer(cmykProfile);
        StreamContainer rgbStream = new StreamContainer(rgbProfile);
        try {
          IccTransformAlphaConverter iccConverter = new IccTransformAlphaConverter();
          // Source stride is the region width times the source channels, and target stride is the
          // pixel-bounds width times the target channels; 100 pixels going from four channels to
          // three give 400 and 300.
          iccConverter.init(processingBounds.getWidth(), processingBounds.getHeight(),
              processingBounds.getWidth() * pixelFormat.getChannelsCount(),
              null, pixelFormat, pixelBounds, null, targetFormat,
              pixelBounds.getWidth() * targetFormat.getChannelsCount(), 0, null, null, 0, renderState, renderFlags);
          iccConverter.loadProfiles(cmykStream, rgbStream, true, true);
          converter = iccConverter;

          return new PixelBlockConverter(converter, targetFormat.getChannelsCount(), processingBounds.getWidth(), bufferPool);
        } finally {
          // The containers are released whether init or loadProfiles succeeds or throws, after the
          // converter has been built and wrapped for return.
          CompressionFactory.release(cmykStream);
          CompressionFactory.release(rgbStream);
        }
      } else if (frameSource.getSettings().getPixelDataFormat().getPixelFormat() == 5) {
        Stream cmykProfile = colorProfile.getCmykColorProfile() == null || colorProfile.isUsingDefaultProfiles()
            ? IccProfiles.getPrintingProfile().getStream()
            : colorProfile.getCmykColorProfile().getStream();
        Stream rgbProfile = colorProfile.getRgbColorProfile() == null || colorProfile.isUsingDefaultProfiles()
            ? IccProfiles.getSrgbProfile().getStream()
            : colorProfile.getRgbColorProfile().getStream();
        StreamContainer cmykStream = new StreamContainer(cmykProfile);
        StreamContainer rgbStream = new StreamContainer(rgbProfile);
        try {
          ColorTransformConverter colorConverter = new ColorTransformConverter();
          colorConverter.init(processingBounds.getWidth(), processingBounds.getHeight(),
              processingBounds.getWidth() * pixelFormat.getChannelsCount(),
              null, pixelFormat, pixelBounds, null, targetFormat,
              pixelBounds.getWidth() * targetFormat.getChannelsCount(), 0, null, null, 0, renderState, renderFlags);
          colorConverter.loadProfiles(cmykStream, rgbStream, true, true);
          converter = colorConverter;
          return new PixelBlockConverter(converter, targetFormat.getChannelsCount(), processingBounds.getWidth(), bufferPool);
        } finally {
          CompressionFactory.release(cmykStream);
          CompressionFactory.release(rgbStream);
        }
      }

      // Unlike the two profile branches, no init or loadProfiles call follows here; this call
      // receives the dimensions, strides and render options directly.
      converter = PixelConverters.convert(processingBounds.getWidth(),
          processingBounds.getHeight(),
          pixelFormat.getChannelsCount() * processingBounds.getWidth(),
          null, pixelFormat, pixelBounds,
          this.targetFormat.getColorPalette(), targetFormat, pixelBounds.getWidth() * targetFormat.getChannelsCount(),
          0, null, null, 0, renderState, renderFlags);

      return new PixelBlockConverter(converter, targetFormat.getChannelsCount(), processingBounds.getWidth(), bufferPool);
    } else {
      // With matching formats the bytes are only copied, yet the same strides and render options
      // are still passed to init.
      converter = new RawCopyConverter();
      converter.init(processingBounds.getWidth(), processingBounds.getHeight(),
          processingBounds.getWidth() * pixelFormat.getChannelsCount(),
          null, pixelFormat, pixelBounds, null,
          targetFormat, pixelBounds.getWidth() * targetFormat.getChannelsCount(), 0, null, null, 0, renderState, renderFlags);

      return new PixelBlockConverter(converter, targetFormat.getChannelsCount(), processingBounds.getWidth(), bufferPool);
    }
  }
}
