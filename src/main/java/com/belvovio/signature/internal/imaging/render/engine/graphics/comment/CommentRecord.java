package com.belvovio.signature.internal.imaging.render.engine.graphics.comment;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.emfplus.records.EmfPlusParser;
import com.belvovio.signature.internal.imaging.render.engine.graphics.emfplusrecord.EmfPlusRecord;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.render.engine.graphics.base.Record;

import java.io.IOException;
import java.util.List;

/**
 * GDI Comment record.
 */
public final class CommentRecord extends Record {


	int dataSize;
	byte[] data;


  private int marker;
  private List<EmfPlusRecord> records;

  /**
   * Reads instances of this class from stream
   *
   * @param buf      EMF data stream
   * @param position offset to beginning of this record
   * @param length   length in bytes of this record
   */
  @Override
  public void read(byte[] buf, int position, int length) throws RenderException, IOException {
    dataSize =  ByteUtils.readInt(buf, position);
    position += 4;
    if(dataSize > (length - 4)) throw new IOException("Error reading GDI Comment record");
    this.data = new byte[dataSize];
    System.arraycopy(buf, position, this.data, 0, dataSize);
    this.marker = (data[0] & 0xff) | ((data[1] & 0xff) << 8) | ((data[2] & 0xff) << 16) | ((data[3] & 0xff) << 24);
  }

  /**
   * Gets an identifier of a particular record scheme
   *
   * @return a positive number
   */
  @Override
  public int getType() {
    return 70;
  }

  /**
   * Gets a size in bytes of serialized record scheme
   *
   * @return a number of bytes for target buffer
   */
  @Override
  public int getBodySize() {
    return data.length + 4;
  }

  /**
   * Writes instances of this class to stream
   *
   * @param buffer   a buffer which is prepared to store record
   * @param position offset to beginning of record
   * @return an offset for next record in buffer
   */
  @Override
  public int writeTo(byte[] buffer, int position) {
    ByteUtils.writeInt(buffer, position, data.length);
    position += 4;
    System.arraycopy(data, 0, buffer, position, data.length);
    position += data.length;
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
  }

  public int getDataSize() {
    return dataSize;
  }

  public void setDataSize(int dataSize) {
    this.dataSize = dataSize;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public List<EmfPlusRecord> getRecords() {
    return this.records;
  }

  public boolean isEmfPlus() {
    return this.marker == 0x2B464D45;
  }

  public void loadRecords() {
    this.records = EmfPlusParser.parseRecords(this);
  }

}
