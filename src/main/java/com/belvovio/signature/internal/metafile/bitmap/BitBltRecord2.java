package com.belvovio.signature.internal.metafile.bitmap;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.render.engine.graphics.base.Record;
import com.belvovio.signature.internal.paint.BmpImage2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class BitBltRecord2 extends Record {

  Rectangle bounds;
  Rectangle destination;
  Rectangle source;
  int usage;
  int rasterOp;
  BmpImage2 bitmap;

  /**
   * Reads instances of this class from stream
   * @param buf EMF data stream
   * @param position offset to beginning of this record
   * @param length length in bytes of this record
   */
  @Override
  public void read(byte[] buf, int position, int length) throws RenderException, IOException
  {
    int position2 = position - 8;
    // Bounds rectangle
    bounds = ByteUtils.readRectangle(buf, position);
    position += 16;
    // Destination rectangle origin
    Point pos1 = ByteUtils.readPoint(buf, position);
    position += 8;
    // Source rectangle origin
    Point pos2 = ByteUtils.readPoint(buf, position);
    position += 8;
    // Source rectangle size
    Dimension extents = ByteUtils.readDimension(buf, position);
    // Source rectangle
    source = new Rectangle(pos2, extents);
    position += 8;
    int bmiOffset = ByteUtils.readInt(buf, position);
    position += 4;
    int bmiLength = ByteUtils.readInt(buf, position);
    position += 4;
    int bmiDataOffset = ByteUtils.readInt(buf, position);
    position += 4;
    int bmiDataLength = ByteUtils.readInt(buf, position);
    position += 4;
    usage = ByteUtils.readInt(buf, position);
    position += 4;
    rasterOp = ByteUtils.readInt(buf, position);
    position += 4;
    // Size of destination rectangle in logical units
    extents = ByteUtils.readDimension(buf, position);
    position += 8;
    destination = new Rectangle(pos1, extents);

    long recordEnd = Math.min((long) position2 + 8 + length, (long) buf.length);
    if (bmiOffset < 0 || bmiLength < 0 || bmiDataOffset < 0 || bmiDataLength < 0
        || (long) position2 + bmiOffset + bmiLength > recordEnd
        || (long) position2 + bmiDataOffset + bmiDataLength > recordEnd) {
      throw new IOException("Error reading bitmap");
    }

    int bmiPos = position2 + bmiOffset;
    this.bitmap = new BmpImage2();
    this.bitmap.readDib(buf, bmiPos, bmiLength, position2 + bmiDataOffset, bmiDataLength);
  }

  @Override
  public int getType() {
    return 81;
  }

  @Override
  public int getBodySize() {
    return 72 + (this.bitmap != null ? this.bitmap.getLength() : 0);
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
    ByteUtils.writeRectangle(buffer, position, bounds);
    position += 16;
    // Destination rectangle logical units
    ByteUtils.writePoint(buffer, position, destination.getLocation());
    position += 8;
    // Source rectangle origin
    ByteUtils.writePoint(buffer, position, source.getLocation());
    position += 8;
    // Source rectangle size
    ByteUtils.writeDimension(buffer, position, source.getSize());
    position += 8;
    int bmiOffset = 0;
    int bmiLength = 0;
    int bmiDataOffset = 0;
    int bmiDataLength = 0;
    if(this.bitmap != null){
      bmiOffset = 80;
      bmiLength = this.bitmap.getHeaderSize();
      bmiDataOffset = bmiOffset + bmiLength;
      bmiDataLength = this.bitmap.getPixelDataSize();
    }
    ByteUtils.writeInt(buffer, position, bmiOffset);
    position += 4;
    ByteUtils.writeInt(buffer, position, bmiLength);
    position += 4;
    ByteUtils.writeInt(buffer, position, bmiDataOffset);
    position += 4;
    ByteUtils.writeInt(buffer, position, bmiDataLength);
    position += 4;
    ByteUtils.writeInt(buffer, position, usage);
    position += 4;
    ByteUtils.writeInt(buffer, position, rasterOp);
    position += 4;
    // Size of destination rectangle in logical units
    ByteUtils.writeDimension(buffer, position, destination.getSize());
    position += 8;
    if (this.bitmap != null) {
      position = this.bitmap.writeTo(buffer, position);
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
    recorder.drawImageRasterOp(rasterOp, this.bitmap.getImage(), destination, source);
  }
}
