/*
 * Writes ARGB pixel regions out as planar channel data: process passes each run of pixels to the
 * PathRecorder, which packs them into the shared byte buffer at bufferPos, and a full or finished
 * buffer goes through flushBuffer to the subclass's writeChannel at a stream offset. Channel
 * planes lie startOffset bytes apart, and currentOffset moves forward after each call so the next
 * region continues where the last one stopped. allocateBuffer has to run before process, because
 * buffer and bufferLength are only set there.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;

public abstract class PackedRasterBase extends PsdDataReader implements Compositor
{
  /**
   * Byte size of one channel plane (row length times height); channel n is written n times this
   * far past the current offset.
   */
  private final long startOffset;
  private final PathRecorder converter;
  private final int channelCount;
  private final boolean packedBits;
  private byte[] buffer;
  private int bufferLength;
  /**
   * Kept across process calls, so a part-filled buffer carries over into the next region.
   */
  private int bufferPos;
  private long currentOffset;
  private boolean disposed;

  PackedRasterBase(StreamContainer stream, long position, PsdHeader header, PathRecorder converter)
  {
    super(stream, position, header);
    this.converter = converter;
    this.startOffset = (long) getRowLength() * header.getHeight();
    this.currentOffset = getDataOffset();
    // For 1-bit images whose width is not a multiple of 8, each row ends in a padded byte; for
    // example width 10 gives 2 bytes per row.
    this.packedBits = (header.getBitDepth() == 1) && (header.getWidth() % 8 != 0);

    short colorMode = header.getColorMode();
    // Modes 9, 3 and 4 write each channel separately; any other mode packs one buffer, which
    // flushBuffer copies into every header channel plane.
    if ((colorMode == 9) || (colorMode == 3) || (colorMode == 4))
    {
      this.channelCount = header.getChannels();
    }
    else {
      this.channelCount = 1;
    }
  }

  public Rectangle getBounds()
  {
    return new Rectangle(0, 0, getHeader().getWidth(), getHeader().getHeight());
  }

  @Override
  public void dispose()
  {
    releaseResources();
    MemoryUtil.keepAlive(this);
  }

  @Override
  public final void allocateBuffer()
  {
    int expectedLength = getRowLength() * getHeader().getHeight();
    this.buffer = ((byte[])AllocatorFactory.getAllocator(0).allocate(byte.class, expectedLength));
    this.bufferLength = this.buffer.length;

    // Above 8 bits the usable length is rounded down to whole samples so a flush never splits one;
    // for example 16-bit with 1001 bytes gives 1000.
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

  protected abstract void writeChannel(int channel, long offset, byte[] buffer, int count);

  @Override
  public void process(Rectangle rectangle, int[] pixels, Point srcLocation, Point srcSectionEndLocation)
  {
    int totalProcessed = 0;
    int xOffBase = rectangle.getWidth();
    int xFrom = rectangle.getLeft();
    int countOfBits = getHeader().getBitDepth();
    int width = getHeader().getWidth();
    int argb32PixelsCount = pixels.length;
    IInterruptMonitor im = InterruptMonitor.getThreadLocalInstance();
    for (int channel = 0; channel < this.channelCount; channel++)
    {
      if (im.isInterrupted()) {
        throw new OperationInterruptedException("The operation has been interrupted.");
      }
      int index = 0;
      long offset = this.currentOffset + this.startOffset * channel;

      while (index < argb32PixelsCount)
      {
        if (im.isInterrupted())
        {
          throw new OperationInterruptedException("The operation has been interrupted.");
        }
        // Image column of this pixel, because index wraps every rectangle width.
        int xValue = index % xOffBase + xFrom;
        int bitOffset = xValue * countOfBits % 8;
        // For example 1-bit at column 13 gives bitOffset 5, and with 4 bytes left (32 - 5) / 1 =
        // 27 pixels fit.
        int availablePixels = ((this.bufferLength - this.bufferPos) * 8 - bitOffset) / countOfBits;

        if (this.packedBits)
        {
          // Stops the run at the row end so the padding bits are not filled with the next row.
          availablePixels = MathUtils.min(availablePixels, width - xValue);
        }
        availablePixels = MathUtils.min(availablePixels, argb32PixelsCount - index);

        this.converter.recordRow(channel, pixels, index, availablePixels, this.buffer, this.bufferPos, bitOffset);

        index += availablePixels;
        this.bufferPos += (bitOffset + availablePixels * countOfBits) / 8;

        // The division above drops the part-filled last byte of a padded row, so this moves past
        // it; for width 10, 10 bits advance 1 byte, then 1 more, giving the 2-byte row.
        if ((this.packedBits) && (xValue + availablePixels == width))
        {
          this.bufferPos += 1;
        }

        if (this.bufferPos == this.bufferLength)
        {
          flushBuffer(channel, offset);

          totalProcessed += this.bufferPos;
          offset += this.bufferPos;
          this.bufferPos = 0;
        }
      }
      // Leftover bytes are flushed when several channels share the buffer, or when the section
      // ends at the image's bottom-right; otherwise they stay buffered for the next call.
      if ((this.bufferPos > 0) && ((this.channelCount > 1) || ((srcSectionEndLocation.getX() == width) && (srcSectionEndLocation.getY() == getHeader().getHeight()))))
      {
        flushBuffer(channel, offset);

        totalProcessed += this.bufferPos;
        this.bufferPos = 0;
      }
    }
    // totalProcessed adds up the bytes of every channel, so dividing by the channel count gives
    // the advance within one plane.
    this.currentOffset += totalProcessed / this.channelCount;
  }

  protected void onBufferAllocated()
  {
  }

  protected void onDispose()
  {
  }

  /**
   * Runs onDispose at most once, and disposed is set even if onDispose throws.
   */
  private void releaseResources()
  {
    if (!this.disposed)
    {
      try {
        onDispose();
      } finally {
        this.disposed = true;
      }
    }
  }

  private void flushBuffer(int channel, long offset)
  {
    // A single-channel buffer is written to every channel plane.
    if (this.channelCount == 1) {
      for (int i = 0; i < getHeader().getChannels(); i++)
      {
        writeChannel(i, offset + this.startOffset * i, this.buffer, this.bufferPos);
      }
    }
    else
      writeChannel(channel, offset, this.buffer, this.bufferPos);
  }
}
