package com.belvovio.signature.internal.imaging.render.engine.graphics.header;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.render.engine.graphics.base.Record;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Represents EMR_HEADER record type.
 */
public class EmfHeaderRecord extends Record {

	/**
	 * Bounds rectangle
	 */
	public Rectangle bounds;
	/**
	 * Picture frame rectangle
	 */
	public Rectangle frame;
	/**
	 * Metafile version.
	 */
	public int version;
	/**
	 * Size of the metafile in bytes
	 */
	public int fileSize;
	/**
	 * Number of records in the metafile
	 */
	public int recordCount;
	/**
	 * Number of handles in the metafile
	 */
	public short handleCount;
	/**
	 * Description string
	 */
	public String description;
	public int pixelFormat;
	/**
	 * Size of the reference device
	 */
	public Dimension deviceSize;
	/**
	 * Size of the reference device in millimeters
	 */
	public Dimension millimeters;
	/**
	 * Bytes between the fixed header fields and the description
	 */
	byte[] headerExtra = null;
	/**
	 * Bytes after the description
	 */
	byte[] trailingData = null;
	String[] reservedStrings = {null, null, null};

  /**
   * Reads instances of this class from stream
   *
   * @param buf      EMF data stream
   * @param position offset to beginning of this record
   * @param length   length in bytes of this record
   */
  @Override
  public void read(byte[] buf, int position, int length) throws RenderException, IOException {
    int position2 = position - 8;

    if(length < 80){
      throw new RenderException("This is not EMF file");
    }
    int extraEnd = length;

    this.bounds = ByteUtils.readRectangle(buf, position);
    position += 16;
    this.frame = ByteUtils.readRectangle(buf, position);
    position += 16;

    if(ByteUtils.readInt(buf, position) != 0x464D4520){
      throw new RenderException("This is not EMF file");
    }
    position += 4;

    this.version = ByteUtils.readInt( buf, position);
    position += 4;
    this.fileSize = ByteUtils.readInt(buf, position);
    position += 4;
    this.recordCount = ByteUtils.readInt(buf, position);
    position += 4;
    this.handleCount = ByteUtils.readShort( buf, position);
    position += 4;
    int descriptionLength = ByteUtils.readInt( buf, position);
    position += 4;
    int descriptionOffset = ByteUtils.readInt( buf, position);
    position += 4;
    int descriptionEnd = length;
    if((descriptionLength > 0) && (descriptionOffset >= 88) && (descriptionOffset + position2 + descriptionLength * 2 <= length)){
      this.description = new String(buf, position2 + descriptionOffset, descriptionLength * 2, "UTF-16LE");
      extraEnd = position2 + descriptionOffset;
      descriptionEnd = position2 + descriptionOffset + descriptionLength * 2;
    }

    this.pixelFormat = ByteUtils.readInt(buf, position);
    position += 4;
    this.deviceSize = ByteUtils.readDimension(buf, position);
    position += 8;
    this.millimeters = ByteUtils.readDimension(buf, position);
    position += 8;
    if(position < extraEnd){
      this.headerExtra = new byte[extraEnd - position];
      System.arraycopy(buf, position, this.headerExtra, 0, this.headerExtra.length);
    }
    if(descriptionEnd < length){
      this.trailingData = new byte[length - descriptionEnd];
      System.arraycopy(buf, descriptionEnd, this.trailingData, 0, this.trailingData.length);
    }
  }

  /**
   * Gets an identifier of a particular record scheme
   *
   * @return a positive number
   */
  @Override
  public int getType() {
    return 1;
  }

  /**
   * Gets a size in bytes of serialized record scheme
   *
   * @return a number of bytes for target buffer
   */
  @Override
  public int getBodySize() {
    return 80 + (this.headerExtra != null ? this.headerExtra.length : 0) +
        (this.description != null ? this.description.length() * 2 : 0) +
        (this.trailingData != null ? this.trailingData.length : 0);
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
    ByteUtils.writeRectangle(buffer, position, bounds);
    position += 16;
    ByteUtils.writeRectangle(buffer, position, frame);
    position += 16;

    ByteUtils.writeInt(buffer, position, 0x464D4520);
    position += 4;

    ByteUtils.writeInt(buffer, position, version);
    position += 4;
    ByteUtils.writeInt(buffer, position, fileSize);
    position += 4;
    ByteUtils.writeInt(buffer, position, recordCount);
    position += 4;
    ByteUtils.writeShort( buffer, position, handleCount);
    position += 2;
    ByteUtils.writeShort(buffer, position, (short)0);
    position += 2;
    byte[] descriptionBytes = null;
    int descriptionOffset = 0;
    if(this.description != null) {
      try {
        descriptionBytes = this.description.getBytes("UTF-16LE");
        // The description follows the fixed fields and the extra header bytes
        descriptionOffset = 88 + (this.headerExtra != null ? this.headerExtra.length : 0);
      } catch (UnsupportedEncodingException e) {
      }
    }
    ByteUtils.writeInt( buffer, position, descriptionBytes != null ? this.description.length() : 0);
    position += 4;
    ByteUtils.writeInt( buffer, position, descriptionBytes != null ? descriptionOffset : 0);
    position += 4;
    ByteUtils.writeInt(buffer, position, pixelFormat);
    position += 4;
    ByteUtils.writeDimension(buffer, position, deviceSize);
    position += 8;
    ByteUtils.writeDimension(buffer, position, millimeters);
    position += 8;

    if(this.headerExtra != null){
      System.arraycopy(this.headerExtra, 0, buffer, position, this.headerExtra.length);
      position += this.headerExtra.length;
    }
    if(this.description != null){
      System.arraycopy(descriptionBytes, 0, buffer, position, descriptionBytes.length);
      position += descriptionBytes.length;
    }
    if(this.trailingData != null){
      System.arraycopy(this.trailingData, 0, buffer, position, this.trailingData.length);
      position += this.trailingData.length;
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
    recorder.getState().setBounds(new Rectangle(0, 0, this.deviceSize.width, this.deviceSize.height));
    recorder.getState().setClipRect((Rectangle)recorder.getState().getClipRect().clone());
    recorder.setUnitWidth(deviceSize.getWidth() / millimeters.getWidth());
    recorder.setUnitHeight(deviceSize.getHeight() / millimeters.getHeight());
    recorder.setPageSize(this.deviceSize);
    recorder.setViewportSize(millimeters);
  }
}
