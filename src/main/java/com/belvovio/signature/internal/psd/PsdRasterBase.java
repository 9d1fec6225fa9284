/*
 * Reads the planar channel data of a raster and turns it into ARGB pixels or raw bytes.
 * readArgb32Pixels pulls each channel's bytes through the subclass's readRawBytes into a shared
 * buffer, lets the Verification converter fill the pixel runs, and skips bytes outside the area.
 * For some colour modes it then converts the pixels through ICC profiles before passing them to
 * the loader stored by loadPartialArgb32Pixels. loadRawData reads every channel into its own
 * array, interleaves them and can convert the format. The buffer position and a cached span
 * survive between calls, so a following area that starts inside the unread bytes continues without
 * reading again, and allocateBuffer has to run first.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixelloaders.TintPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.CachedColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.c.a.i.internal.imaging.RasterImageLoader;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.FlagLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.core.graphics.imaging.sources.StreamSource;
import com.belvovio.signature.internal.core.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

public abstract class PsdRasterBase extends PsdDataReader implements ShapeState
{
  private final Verification colorConverter;
  private final boolean packedBits;
  private final int channelCount;
  private final RawDataSettings rawDataSettings = new RawDataSettings();
  private final FlagLoadOptions psdLoadOptions;
  private IPartialArgb32PixelLoader partialLoader;
  private byte[] buffer;
  private int bufferLength;
  private int bufferOffset;
  /**
   * The single-row span still unread in the buffer after the last single-channel read; cachedLimit
   * is the valid buffer length that goes with it.
   */
  private Rectangle cachedRegion = Rectangle.getEmpty();
  private int cachedLimit;
  private StreamSource cmykSource;
  private StreamSource rgbSource;
  private Object colorProfile;
  private int flags;

  public PsdRasterBase(StreamContainer stream, long position, PsdHeader header, Verification colorConverter, StreamSource cmykSource, StreamSource rgbSource, LoadOptions loadOptions)
  {
    super(stream, position, header);
    this.colorConverter = colorConverter;
    this.packedBits = (header.getBitDepth() == 1) && (header.getWidth() % 8 != 0);
    this.cmykSource = cmykSource;
    this.rgbSource = rgbSource;
    short colorMode = getHeader().getColorMode();
    if ((colorMode == 3) || (colorMode == 4) || (colorMode == 9))
    {
      // At most four channels are read; any further header channels are ignored.
      this.channelCount = MathUtils.min(getHeader().getChannels(), 4);
    }
    else {
      this.channelCount = 1;
    }
    // Line size is the image width times the channel count of the header's pixel format.
    this.rawDataSettings.setLineSize(getHeader().getWidth() * getHeader().createPixelDataFormat().getChannelsCount());
    this.rawDataSettings.setPixelDataFormat(getHeader().createPixelDataFormat());
    if (loadOptions != null)
    {
      applyColorProfile(loadOptions);
      applyFlags(loadOptions);
    }
    this.psdLoadOptions = TypeHelper.tryCast(loadOptions, FlagLoadOptions.class);
    // Null and a plain LoadOptions are accepted; any other LoadOptions subtype that is not a
    // FlagLoadOptions is rejected.
    if ((this.psdLoadOptions == null) && (loadOptions != null) && (TypeUtils.getType(loadOptions) != TypeHelper.typeOf(LoadOptions.class))) {
      throw new PsdImageException("Must be specified only PsdLoadOptions for loading PSD image");
    }
  }

  @Override
  public boolean isRawDataAvailable()
  {
    // Only colour mode 4, which the rest of this class handles as CMYK, reports raw data.
    return (getHeader() != null) && (getHeader().getColorMode() == 4);
  }

  @Override
  public RawDataSettings getRawDataSettings()
  {
    return this.rawDataSettings;
  }

  @Override
  public StreamSource getCmykSource()
  {
    return this.cmykSource;
  }

  @Override
  public void setCmykSource(StreamSource value)
  {
    this.cmykSource = value;
  }

  @Override
  public StreamSource getRgbSource()
  {
    return this.rgbSource;
  }

  @Override
  public void setRgbSource(StreamSource value)
  {
    this.rgbSource = value;
  }

  public boolean hasRawSource()
  {
    short colorMode = getHeader().getColorMode();
    return ((colorMode == 4) && (this.cmykSource != null)) || ((colorMode == 3) && (this.rgbSource != null));
  }

  public StreamSource getActiveSource()
  {
    StreamSource streamSource = null;
    // Falls back to built-in profiles when no source was given: the printing profile for mode 4,
    // sRGB for modes 3 and 9; any other mode returns null.
    switch (getHeader().getColorMode())
    {
    case 4:
      streamSource = this.cmykSource;
      if (streamSource == null) {
        streamSource = IccProfiles.getPrintingProfile();
      }
      break;
    case 3:
    case 9:
      streamSource = this.rgbSource;
      if (streamSource == null) {
        streamSource = IccProfiles.getSrgbProfile();
      }
      break;
    }
    return streamSource;
  }

  public static StreamSource getDefaultSource()
  {
    return IccProfiles.getSrgbProfile();
  }

  @Override
  public void loadRawData(Rectangle region, RawDataSettings settings, IPartialRawDataLoader loader)
  {
    byte[] result = null;
    PixelDataFormat pixelDataFormat = settings.getPixelDataFormat();
    PsdHeader header = getHeader();
    if (pixelDataFormat == null) {
      pixelDataFormat = header.createPixelDataFormat();
    }
    int width = header.getWidth();
    this.rawDataSettings.setLineSize(width * pixelDataFormat.getChannelsCount());
    // The caller's settings receive the header format, while pixelDataFormat keeps the requested
    // target format for the conversion below.
    settings.setPixelDataFormat(header.createPixelDataFormat());
    StreamContainer streamContainer = getStream6();
    synchronized (streamContainer.getSyncRoot())
    {
      streamContainer.seek(getPosition(), 0);
      Point loc1 = region.getLocation();
      Point loc2 = new Point(region.getRight(), region.getBottom());
      byte[][] data = new byte[this.channelCount][];

      for (int channel = 0; channel < this.channelCount; channel++)
      {
        // One plane per channel; for example a 10 x 4 region at 8 bits gives 40 bytes.
        data[channel] = new byte[region.getWidth() * region.getHeight() * header.getBitDepth() / 8];
        // One-element arrays act as out parameters, so readRawBytes can return both a new offset
        // and a length.
        int[] dataOffset = { bufferOffset };
        int[] dataLength = { 0 };
        readRawBytes(loc1, loc2, channel, data[channel], bufferLength, dataOffset, dataLength);
        bufferOffset = dataOffset[0];
      }
      // Byte i of channel c lands at i times channelCount plus c; with 4 channels, byte 3 of
      // channel 2 goes to index 14.
      result = new byte[this.channelCount * data[0].length];
      boolean isCmyk = header.getColorMode() == 4;
      int offset = 0;
      // Interleave the planar channel data.
      for (int i = 0; i < data[0].length; i++) {
        for (int channel = 0; channel < this.channelCount; channel++)
        {
          result[(offset++)] = data[channel][i];
        }
      }
      PixelDataFormat rawFormat = header.createPixelDataFormat();

      // Any target other than CMYK or CMYKA is converted: when a CMYK profile is present the data
      // is first ICC-decoded to RGB24, then PixelConverter maps it to the requested format.
      if ((PixelDataFormat.op_Inequality(pixelDataFormat, PixelDataFormat.getCmyk())) && (PixelDataFormat.op_Inequality(pixelDataFormat, PixelDataFormat.getCmyka())))
      {
        StreamSource activeSource = this.cmykSource;
        int height = header.getHeight();
        if (activeSource != null)
        {
          // Sized for the whole image at 3 bytes per pixel, not just for the region.
          byte[] decoded = new byte[3 * width * height];
          RasterImageLoader.decode(region, result, decoded, activeSource, this.rgbSource, PixelDataFormat.getCmyk(), PixelDataFormat.getRgb24Bpp(), this.colorProfile, this.flags, header);

          result = decoded;
          rawFormat = PixelDataFormat.getRgb24Bpp();
        }
        PixelConverter converter = PixelConverters.convert(width, height, rawFormat.getChannelsCount() * width, null, rawFormat, region, null, pixelDataFormat, pixelDataFormat.getChannelsCount() * width, 0, null, null, 0, null, this.flags);

        byte[] targetData = new byte[pixelDataFormat.getChannelsCount() * width * height];
        converter.convert(region, result, 0, targetData, 0);

        result = targetData;
      }
      else if (isCmyk) {
        // Invert the CMYK values.
        for (int i = 0; i < result.length; i++) {
          // XOR with all ones flips every bit; for example 0x1F becomes 0xE0.
          result[i] = ((byte)(0xFF & (result[i] ^ 0xFFFFFFFF)));
        }
      }
      loader.process(region, result, loc1, loc2);
    }
  }

  @Override
  public final void allocateBuffer()
  {
    int expectedLength = getRowLength() * getHeader().getHeight();
    this.buffer = ((byte[])AllocatorFactory.getAllocator(0).allocate(byte.class, expectedLength));
    this.bufferLength = this.buffer.length;

    // Rounds the usable length down to whole samples for depths above 8 bits, and fails if not
    // even one sample fits.
    if (getHeader().getBitDepth() > 8)
    {
      int bytesPerPixel = getHeader().getBitDepth() / 8;
      this.bufferLength = (this.buffer.length / bytesPerPixel * bytesPerPixel);

      if (this.bufferLength == 0) {
        throw new FrameworkException("No bytes allocated. Cannot continue execution.");
      }
    }
    onBufferAllocated();
  }

  protected void onBufferAllocated()
  {
  }

  @Override
  public void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader pixelLoader)
  {
    // readArgb32Pixels reads the partialLoader field, so setting it and processing the region
    // happen under one lock.
    synchronized (getSyncRoot())
    {
      this.partialLoader = pixelLoader;

      PartialAreaProcessor.processRegion(rectangle, this);
    }
  }

  @Override
  public void readArgb32Pixels(Rectangle area)
  {
    boolean needFlush = false;
    int argb32PixelsCount = area.getWidth() * area.getHeight();
    int[] argb32Pixels = new int[argb32PixelsCount];
    PsdHeader header = getHeader();
    short colorMode = header.getColorMode();

    if ((colorMode == 3) && (this.channelCount < 4))
    {
      // Pixels start as 0xFF000000, full alpha with zero colour, before the channel runs are
      // filled in.
      Arrays.fill(argb32Pixels, -16777216);
    }
    int width = header.getWidth();
    // The right edge is clamped to the image width.
    int right = MathUtils.min(area.getRight(), width);
    int left = area.getLeft();
    // True when the area spans full rows, so one run may continue past a row end into the next
    // row.
    boolean isWholeRegion = (left == 0) && (right == width);
    int countOfBits = header.getBitDepth();
    IInterruptMonitor im = InterruptMonitor.getThreadLocalInstance();

    StreamContainer streamContainer = getStream6();

    synchronized (streamContainer.getSyncRoot()) {
      streamContainer.seek(getPosition(), 0);
      int bottom = area.getBottom();

      for (int channel = 0; channel < this.channelCount; channel++)
      {
        if (im.isInterrupted())
        {
          throw new OperationInterruptedException("The operation has been interrupted."); }
        int x = area.getX();
        int y = area.getY();
        Point bottomRight = new Point(right, bottom);

        int index = 0;
        int limit = this.bufferLength;

        // Continue from the buffered data when the area starts inside the cached region.
        if ((this.cachedRegion.isEmpty()) || (!this.cachedRegion.contains(x, y)))
        {
          // Setting the offset to the buffer length forces a fresh read on the first pass, because
          // bufferOffset >= limit.
          this.bufferOffset = this.bufferLength;
        }
        else
        {
          limit = this.cachedLimit;
        }
        // Clears the cached span; only the single-channel branch after the loop sets it again.
        Rectangle.getEmpty().CloneTo(this.cachedRegion);
        while (index < argb32PixelsCount)
        {
          if (im.isInterrupted())
          {
            throw new OperationInterruptedException("The operation has been interrupted.");
          }
          if (this.bufferOffset >= limit)
          {
            int[] dataOffset = { this.bufferOffset };
            int[] dataLength = { limit };
            // Reads from the current position to the area's bottom-right for this channel; the
            // returned offset and length replace the buffer position and limit.
            readRawBytes(new Point(x, y), bottomRight, channel, this.buffer, this.bufferLength, dataOffset, dataLength);

            this.bufferOffset = dataOffset[0];
            limit = dataLength[0];
          }

          int originalX = x;
          int bitOffset = originalX * countOfBits % 8;
          // Counts the whole samples left in the buffer after the partial first byte; for example
          // 1-bit at x = 13 with 4 bytes left gives (32 - 5) / 1 = 27.
          int availablePixels = ((limit - this.bufferOffset) * 8 - bitOffset) / countOfBits;

          // Padded rows and partial-width areas stop the run at the right edge, so the run never
          // covers bytes of another row.
          if ((this.packedBits) || (!isWholeRegion))
          {
            availablePixels = MathUtils.min(availablePixels, right - originalX);
          }

          availablePixels = MathUtils.min(availablePixels, argb32PixelsCount - index);

          this.colorConverter.convertRow(channel, argb32Pixels, index, availablePixels, this.buffer, this.bufferOffset, bitOffset);

          index += availablePixels;
          this.bufferOffset += (bitOffset + availablePixels * countOfBits) / 8;

          // Moves through the image in row order; for example width 100, x 90, y 3 and 20 pixels
          // give 410, which is x 10, y 4.
          int offset = x + availablePixels + y * width;
          x = offset % width;
          y = offset / width;

          if ((this.packedBits) && (originalX + availablePixels == width))
          {
            this.bufferOffset += 1;
          }
          // Skip the bytes that lie outside the requested area.
          if ((index < argb32PixelsCount) && (!area.contains(x, y)))
          {
            // Past the right edge, the bytes from x through the last pixel's byte are skipped and
            // offset moves to the start of the next row.
            if (x >= right)
            {
              int startOffset = x * countOfBits / 8;
              int endOffset = ((width - 1) * countOfBits + countOfBits - 1) / 8;
              this.bufferOffset += endOffset - startOffset + 1;
              offset += width - x;
              x = 0;
            }
            // Then the bytes before the left column are skipped; at 8 bits with left 5, that is 5
            // bytes.
            if (x < left)
            {
              int startOffset = x * countOfBits / 8;
              int endOffset = left * countOfBits / 8;
              this.bufferOffset += endOffset - startOffset;
              offset += left;
              x = 0;
            }

            x = offset % width;
            y = offset / width;
          }
        }

        // With one channel, the unread bytes are remembered as a one-row span from (x, y), sized
        // in samples, so a next area that starts there reuses them.
        if ((this.channelCount == 1) && (this.bufferOffset < limit))
        {
          int availableElementsInBuffer = (limit - this.bufferOffset) * 8 - x % 8;
          availableElementsInBuffer /= countOfBits;

          this.cachedRegion = new Rectangle(x, y, availableElementsInBuffer, 1);
          this.cachedLimit = limit;
        }
      }

      StreamSource streamSource = this.rgbSource;
      // Modes 9 and 4, and mode 3 when an RGB profile is set, go through raw-byte conversion;
      // other modes keep the converter's ARGB output.
      if ((colorMode == 9) || (colorMode == 4) || ((colorMode == 3) && (streamSource != null))) {
        IColorToRawChannelConverter converter = TypeHelper.tryCast(this.colorConverter, IColorToRawChannelConverter.class);

        if (converter == null)
          throw new PsdImageException("The current color converter doesn't implement IColorToRawChannelConverter interface.");
        byte[] rawData = converter.convertToRaw(argb32Pixels, 0, argb32Pixels.length);

        // Modes 4 and 3 are converted from the active profile to sRGB at 3 bytes per pixel; for
        // example 400 CMYK bytes are 100 pixels and 300 result bytes.
        if (colorMode != 9)
        {
          PixelDataFormat sourceFormat = colorMode == 4 ? PixelDataFormat.getCmyk() : PixelDataFormat.getRgb24Bpp();
          byte[] result = new byte[rawData.length / sourceFormat.getChannelsCount() * 3];

          Stream sourceStream = getActiveSource().getStream();
          Stream destinationStream = getDefaultSource().getStream();

          StreamContainer sourceStreamContainer = new StreamContainer(sourceStream);
          StreamContainer destinationStreamContainer = new StreamContainer(destinationStream);
          try
          {
            CachedColorConverter conv = new CachedColorConverter();
            conv.init(area.getWidth(), area.getHeight(), sourceFormat.getChannelsCount() * area.getWidth(), null, sourceFormat, area.Clone(), null, PixelDataFormat.getRgb24Bpp(), PixelDataFormat.getRgb24Bpp().getChannelsCount() * area.getWidth(), 0, null, null, 0, this.colorProfile, this.flags);

            conv.loadProfiles(sourceStreamContainer, destinationStreamContainer, true, true);

            conv.convert(area.Clone(), rawData, 0, result, 0);
          }
          finally
          {
            // Both containers are closed even when the conversion throws.
            CompressionFactory.closeQuietly(sourceStreamContainer);
            CompressionFactory.closeQuietly(destinationStreamContainer);
          }
          rawData = result;
        }

        for (int i = 0; i < argb32PixelsCount; i++)
        {
          // For mode 9 the stride is the channel count, and only the first three bytes of each
          // pixel are used.
          int offset = i * (colorMode != 9 ? 3 : this.channelCount);
          // Builds opaque ARGB from three consecutive bytes; converted modes hold 3 bytes per pixel.
          argb32Pixels[i] = (0xFF000000 | (rawData[(offset++)] & 0xFF) << 16 | (rawData[(offset++)] & 0xFF) << 8 | rawData[offset] & 0xFF);
        }
      }

      IPartialArgb32PixelLoader partialPixelLoader = this.partialLoader;

      // With KeepLayers a TintPixelLoader is replaced by its inner loader, either directly or as
      // the next loader of an Argb32PixelProcessor; in that second case a new processor wraps it
      // and is disposed after use.
      if ((this.psdLoadOptions != null) && (this.psdLoadOptions.getKeepLayers()))
      {
        TintPixelLoader tintPixelLoader = TypeHelper.tryCast(this.partialLoader, TintPixelLoader.class);
        if (tintPixelLoader != null) {
          partialPixelLoader = tintPixelLoader.getInner();
        }
        Argb32PixelProcessor processor = TypeHelper.tryCast(this.partialLoader, Argb32PixelProcessor.class);
        if (processor != null)
        {
          tintPixelLoader = TypeHelper.tryCast(processor.getNextLoader(), TintPixelLoader.class);
          if (tintPixelLoader != null)
          {
            partialPixelLoader = new Argb32PixelProcessor(processor.getImage(), tintPixelLoader.getInner());
            needFlush = true;
          }
        }
      }
      partialPixelLoader.process(area, argb32Pixels, area.getLocation(), new Point(right, bottom));

      if (needFlush)
      {
        ((IDisposable)partialPixelLoader).dispose();
      }
    }
  }

  /**
   * Fills values with the channel bytes between the two points, no more than length, and returns
   * the start offset and the valid byte count through the one-element arrays.
   */
  protected abstract void readRawBytes(Point from, Point to, int channel, byte[] values, int length, int[] resultOffset, int[] resultLength);

  private void applyColorProfile(LoadOptions loadOptions)
  {
    this.colorProfile = loadOptions.getColorProfile();
  }

  private void applyFlags(LoadOptions loadOptions)
  {
    this.flags = loadOptions.getFlags();
  }
}
