/*
 * Writes a flushed buffer by seeking the shared stream to the given offset and writing its first
 * bufferPos bytes, holding the stream's lock so the seek and the write stay together.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;

public final class PsdStreamWriterImage extends PackedRasterBase
{
  public PsdStreamWriterImage(StreamContainer stream, long position, PsdHeader header, PathRecorder converter)
  {
    super(stream, position, header, converter);
  }

  @Override
  protected void writeChannel(int channel, long offset, byte[] buffer, int bufferPos)
  {
    synchronized (getStream6().getSyncRoot())
    {
      getStream6().seek(offset, 0);
      getStream6().write(buffer, 0, bufferPos);
    }
  }
}
