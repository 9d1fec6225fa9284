package com.belvovio.signature.internal.imaging.render.engine.graphics.record;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.render.engine.graphics.base.Record;

import java.io.IOException;

/**
 * Meta file record of EMR_EXTSELECTCLIPRGN type.
 */
public final class ExtraDataRecord extends Record {

  /**
   * Combine mode
   */
  int value;
  /**
   * Optional region data
   */
  RectangleRegion payload;

  /**
   * Reads instances of this class from stream
   * @param buf EMF data stream
   * @param position offset to beginning of this record
   * @param length length in bytes of this record
   */
  @Override
  public void read(byte[] buf, int position, int length) throws RenderException, IOException
  {
    int position2 = position + 4;
    value = ByteUtils.readInt(buf, position2);
    position2 += 4;
    if (position2 < position + length) { // Is payload area present in the record?
      payload = new RectangleRegion();
      position2 += payload.readEmf(buf, position2);
    }
    else {
      this.payload = null;
    }
  }

  @Override
  public int getType() {
    return 75;
  }

  @Override
  public int getBodySize() {
    return 8 + (this.payload != null ? this.payload.getEmfSize() : 0);
  }

  /**
   * Writes instances of this class to stream
   *
   * @param buffer a buffer which is prepared to store record
   * @param position offset to beginning of record
   * @return an offset for next record in buffer
   */
  @Override
  public int writeTo(byte[] buffer, int position)
  {
    ByteUtils.writeInt(buffer, position, this.payload != null ? this.payload.getEmfSize() : 0);
    position += 4;
    ByteUtils.writeInt(buffer, position, value);
    position += 4;
    if (this.payload != null) {
      position = this.payload.writeEmf(buffer, position);
    }
    return position;
  }

  /**
   * Replays this recod to EMF+ recorded
   *
   * @param recorder EMF recorder
   * @param metafile parent metafile
   */
  @Override
  protected void render(EmfPlusRecorder recorder, Metafile metafile, int flags) throws RenderException {
    recorder.applyRegion(payload, value);
  }
}
