/*
 * Reads a channel's bytes for a rectangle straight from the stream: it works out the byte range
 * from the first pixel to the last row of `to` inside that channel's plane, seeks there and reads
 * as much as the buffer holds, starting at index 0.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.core.graphics.imaging.sources.StreamSource;

public final class PsdStreamReaderImage extends PsdRasterBase
{
  private final long channelStride;

  public PsdStreamReaderImage(StreamContainer stream, long position, PsdHeader header, Verification colorConverter, StreamSource cmykSource, StreamSource rgbSource, LoadOptions loadOptions)
  {
    super(stream, position, header, colorConverter, cmykSource, rgbSource, loadOptions);

    this.channelStride = ((long) getRowLength() * getHeader().getHeight());
  }

  @Override
  protected void readRawBytes(Point from, Point to, int channel, byte[] values, int length, int[] resultOffset, int[] resultLength)
  {
    StreamContainer streamContainer = getStream6();
    synchronized (streamContainer.getSyncRoot())
    {
      // For example 8 bits, row length 100 and from (10, 2) give 210.
      long sourceOffset = (long) from.getX() * getHeader().getBitDepth() / 8L + (long) getRowLength() * from.getY();

      int requiredBytes = 0;
      // An area reaching the right edge reads through the end of row to.y - 1; otherwise the range
      // ends at the byte holding pixel to.x - 1 on that row.
      if (to.getX() == getHeader().getWidth()) {
        requiredBytes = (int)((long) getRowLength() * to.getY() - sourceOffset);
      }
      else {
        long endOffset = getRowLength() * (to.getY() - 1L) + ((long) (to.getX() - 1) * getHeader().getBitDepth() + getHeader().getBitDepth() - 1L) / 8L;

        requiredBytes = (int)(endOffset - sourceOffset + 1L);
      }
      // Capped at the buffer size; readArgb32Pixels reads the rest on its next pass.
      int countToRead = MathUtils.min(requiredBytes, length);

      streamContainer.getStream().seek(getDataOffset() + sourceOffset + channel * this.channelStride, 0);

      // The bytes actually read become the valid length.
      resultLength[0] = streamContainer.read(values, 0, countToRead);
      resultOffset[0] = 0;
    }
  }
}
