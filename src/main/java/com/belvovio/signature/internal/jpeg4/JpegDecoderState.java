/*
 * Holds the mutable state shared by a JPEG decode as plain fields behind getters and setters:
 * int-keyed dictionaries of Huffman and quantization tables, the frame header, the current scan
 * header, the input stream and reader, a sample array and several counters. No method computes
 * anything, and each getter hands back the stored reference itself, so a caller that edits a
 * returned dictionary or array changes the state every other holder sees. Only the reader is set
 * at construction; the rest stay null, false or zero until a setter fills them.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegBlockState;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class JpegDecoderState {
  /**
   * Starts as an empty dictionary so Huffman tables can be added by int key without a null check;
   * setSegments swaps in a whole new map, and null is accepted.
   */
  private IntKeyDictionary<HuffmanTable> segments = new IntKeyDictionary<>();
  private boolean ready;
  private MemoryStream stream;
  private boolean done;
  private JpegFrameHeader header;
  private ExtendedLoadOptions table;
  private ScanHeader current;
  private JpegLsPresetCodingParameters presetParameters;
  private int count;
  private int index;
  private int[][] samples;
  /**
   * Maps int keys to QuantizationTable values; like segments it is created empty here and can be
   * replaced or nulled through its setter.
   */
  private IntKeyDictionary<QuantizationTable> blocks = new IntKeyDictionary<>();
  private JpegBlockState transform;
  private JpegStreamReader source;
  private int scanCount;
  private int lineCount;

  /**
   * Stores only the reader; both dictionaries come from their field initializers and every other
   * field keeps its Java default.
   */
  public JpegDecoderState(JpegStreamReader source) {
    this.source = source;
  }

  public IntKeyDictionary<HuffmanTable> getSegments() {
    return this.segments;
  }

  public void setSegments(IntKeyDictionary<HuffmanTable> value) {
    this.segments = value;
  }

  public boolean isReady() {
    return this.ready;
  }

  public void setReady(boolean value) {
    this.ready = value;
  }

  public MemoryStream getStream() {
    return this.stream;
  }

  public void setStream(MemoryStream value) {
    this.stream = value;
  }

  public boolean isDone() {
    return this.done;
  }

  public void setDone(boolean value) {
    this.done = value;
  }

  public JpegFrameHeader getHeader() {
    return this.header;
  }

  public void setHeader(JpegFrameHeader value) {
    this.header = value;
  }

  public ExtendedLoadOptions getTable() {
    return this.table;
  }

  public void setTable(ExtendedLoadOptions value) {
    this.table = value;
  }

  public ScanHeader getCurrent() {
    return this.current;
  }

  public void setCurrent(ScanHeader value) {
    this.current = value;
  }

  public JpegLsPresetCodingParameters getPresetParameters() {
    return this.presetParameters;
  }

  public void setPresetParameters(JpegLsPresetCodingParameters value) {
    this.presetParameters = value;
  }

  public int getCount() {
    return this.count;
  }

  public void setCount(int value) {
    this.count = value;
  }

  public int getIndex() {
    return this.index;
  }

  public void setIndex(int value) {
    this.index = value;
  }

  public int[][] getSamples() {
    return this.samples;
  }

  public void setSamples(int[][] value) {
    this.samples = value;
  }

  public IntKeyDictionary<QuantizationTable> getBlocks() {
    return this.blocks;
  }

  public void setBlocks(IntKeyDictionary<QuantizationTable> value) {
    this.blocks = value;
  }

  public JpegBlockState getTransform() {
    return this.transform;
  }

  public void setTransform(JpegBlockState value) {
    this.transform = value;
  }

  public JpegStreamReader getSource() {
    return this.source;
  }

  public void setSource(JpegStreamReader value) {
    this.source = value;
  }

  /**
   * A counter of its own, separate from JpegFrameHeader's scanCount; nothing in this class keeps
   * the two in step.
   */
  public int getScanCount() {
    return scanCount;
  }

  public void setScanCount(int value) {
    this.scanCount = value;
  }

  public int getLineCount() {
    return lineCount;
  }

  public void setLineCount(int value) {
    this.lineCount = value;
  }
}
