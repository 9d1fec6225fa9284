/*
 * Models a JPEG frame header and moves it to and from a byte layout. readHeader parses, after two
 * skipped bytes, a precision byte, two 16-bit values, a component count and three bytes per
 * component. writeHeader emits the 0xFF prefix, the frame type, a computed length and then the
 * same fields in the same order, so the two methods mirror each other. The width, height and
 * sampleCount fields are reached only through their setters.
 */
package com.belvovio.signature.internal.jpeg4;

public class JpegFrameHeader {
  private byte precision = 8;
  private FrameComponent[] components;
  private byte frameType;
  private int sampleCount;
  private int width;
  private int height;
  private int restartInterval;
  private int scanCount;

  public JpegFrameHeader(byte frameType, FrameComponent[] components) {
    this.frameType = frameType;
    this.components = components;
  }

  public byte getPrecision() {
    return this.precision;
  }

  public void setPrecision(byte value) {
    this.precision = value;
  }

  public FrameComponent[] getComponents() {
    return this.components;
  }

  public void setComponents(FrameComponent[] value) {
    this.components = value;
  }

  public byte getFrameType() {
    return this.frameType;
  }

  public void setFrameType(byte value) {
    this.frameType = value;
  }

  public int getSampleCount() {
    return this.sampleCount;
  }

  public void setSampleCount(int value) {
    this.sampleCount = value;
  }

  // progressive frame markers 0xC2, 0xC6, 0xCA and 0xCE as signed bytes
  public boolean isProgressive() {
    return frameType == -62 || frameType == -58 ||
        frameType == -54 ||
        frameType == -50;
  }

  public int getWidth() {
    return this.width;
  }

  public void setWidth(int value) {
    this.width = value;
  }

  public int getHeight() {
    return this.height;
  }

  public void setHeight(int value) {
    this.height = value;
  }

  public int getRestartInterval() {
    return this.restartInterval;
  }

  public void setRestartInterval(int value) {
    this.restartInterval = value;
  }

  public int getScanCount() {
    return this.scanCount;
  }

  public void setScanCount(int value) {
    this.scanCount = value;
  }

  public static JpegFrameHeader readHeader(JpegStreamReader reader, byte marker) {
    int temp = 0;
    // The two skipped bytes sit where writeHeader puts the length field, and their value is not
    // checked.
    reader.skip(2);

    int initialPos = temp;
    int segmentLength = temp;
    // One-element array used as an out-parameter; each read's value is taken from out[0] after the
    // call.
    int[] out = {initialPos};
    reader.readUInt8(out);
    int precision = out[0];

    segmentLength = 0;
    out = new int[]{segmentLength};
    reader.readUInt16(out);
    int height = out[0];

    segmentLength = 0;
    out = new int[]{segmentLength};
    reader.readUInt16(out);
    int width = out[0];

    segmentLength = 0;
    out = new int[]{segmentLength};
    reader.readUInt8(out);
    int componentCount = out[0];
    // A count of zero gives an empty array, and the loop below is then skipped.
    FrameComponent[] components = new FrameComponent[componentCount];
    int tempValue18 = 0;
    int tempValue19 = 0;
    int tempValue20 = 0;
    FrameComponent component;
    int elementIndex;
    out = new int[]{0};

    // Per component the three bytes are, in order, precision, samplingFactors and predictor,
    // matching the write loop in writeHeader.
    for (elementIndex = 0; elementIndex < componentCount; elementIndex++) {
      component = new FrameComponent();
      out[0] = 0;
      reader.readUInt8(out);
      tempValue18 = out[0];

      out[0] = 0;
      reader.readUInt8(out);
      tempValue19 = out[0];

      out[0] = 0;
      reader.readUInt8(out);
      tempValue20 = out[0];

      component.setPrecision((byte) tempValue18);
      component.samplingFactors = (byte) tempValue19;
      component.setPredictor((byte) tempValue20);
      components[elementIndex] = component;
    }

    JpegFrameHeader jpegMarker = new JpegFrameHeader(marker, components);
    jpegMarker.precision = (byte) precision;
    // The first 16-bit value read goes into scanCount and the second into restartInterval, and
    // writeHeader writes scanCount before restartInterval, so a read followed by a write keeps
    // both values in their positions.
    jpegMarker.restartInterval = width;
    jpegMarker.scanCount = height;
    jpegMarker.components = components;
    return jpegMarker;
  }

  public static void writeHeader(DataWriter output, JpegFrameHeader header) {
    // marker prefix 0xFF
    output.writeByte((byte) -1);
    output.writeByte(header.frameType);
    // Eight fixed bytes plus three per component, so three components give 3 * 3 + 8 = 17.
    output.writeShort(header.getComponents().length * 3 + 8); // length
    output.writeByte(header.precision);
    output.writeShort(header.scanCount);
    output.writeShort(header.restartInterval);
    // The cast keeps only the low eight bits of the count, so 256 components would be written as
    // 0.
    output.writeByte((byte) header.getComponents().length);
    for (FrameComponent component : header.getComponents()) {
      output.writeByte(component.getPrecision());
      output.writeByte(component.samplingFactors);
      output.writeByte(component.getPredictor());
    }
  }
}
