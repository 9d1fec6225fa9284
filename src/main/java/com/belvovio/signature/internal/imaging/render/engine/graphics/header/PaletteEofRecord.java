package com.belvovio.signature.internal.imaging.render.engine.graphics.header;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.render.engine.graphics.base.Record;

import java.awt.Color;
import java.io.IOException;

/**
 * Represents EMR_EOF record type
 */
public final class PaletteEofRecord extends Record {
  /**
   * The palette data
   */
  Color [] palette;

  /**
   * Reads instances of this class from stream
   *
   * @param  buf EMF data stream
   * @param  position offset to beginning of this record
   * @param  length length in bytes of this record
   */
  @Override
  public void read(byte[] buf, int position, int length) throws RenderException, IOException
  {
    // Trailing size field of the record
    int size = ByteUtils.readInt(buf, position + length - 4);
    if (size == 0) {
      return;
    }
    if (size - 8 != length) {
      throw new IOException("Error in EMREOF record");
    }
    int position2 = position - 8;
    int count = ByteUtils.readInt(buf, position);
    position += 4;
    int off3 = ByteUtils.readInt(buf, position) + position2;
    position += 4;
    if ((count > 0)) {
      if ((off3 < position) || (off3 + count * 4 > position + length - 4)) {
        throw new IOException("Error reading palette");
      }
      palette = new Color[count];
      for (int i = 0; i < count; i++, off3 += 4) {
        palette[i] = ByteUtils.readColor(buf, off3);
      }
    }
  }

  /**
   * Gets an identifier of a particular record scheme
   *
   * @return a positive number
   */
  @Override
  public int getType() {
    return 14;
  }

  /**
   * Gets a size in bytes of serialized record scheme
   *
   * @return a number of bytes for target buffer
   */
  @Override
  public int getBodySize() {
    return (3 + (palette != null ? palette.length : 0)) * 4;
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
    int position2 = position - 8;
    int nLen = palette != null ? palette.length : 0;
    ByteUtils.writeInt(buffer, position, nLen);
    position += 4;
    ByteUtils.writeInt(buffer, position, nLen > 0 ? position - position2 + 4 : 0);
    position += 4;
    for(int i = 0; i < nLen; i++) {
      ByteUtils.writeColor(buffer, position, palette[i]);
      position += 4;
    }
    ByteUtils.writeInt(buffer, position, position - position2 + 4);
    position += 4;
    return position;
  }
}
