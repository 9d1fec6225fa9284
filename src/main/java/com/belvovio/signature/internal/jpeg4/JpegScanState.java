/*
 * Holds the mutable state of one scan pass: the frame header, Huffman and quantization table
 * collections, a bit writer, MCU and component positions, a predictor and a list of scan headers.
 * Beyond plain getters and setters, getCurrent picks the scan header at position restartCount in
 * items, and hasFrameHeader tests two fields together.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.internal.collections.ItemCollection;
import com.belvovio.signature.internal.c.a.i.internal.jpegoptions.JpegLayerOptions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class JpegScanState {
  /**
   * Public so callers can advance it directly; getCurrent reads it as an index into items.
   */
  public int restartCount = 0;
  private int bitOffset;
  private ItemCollection<HuffmanTable> components;
  private int componentIndex;
  private JpegFrameHeader frameHeader;
  private JpegLayerOptions huffmanTable;
  private int predictor;
  private ItemCollection<QuantizationTable> blockList;
  private BitWriter2 scanInfo;
  private int mcuIndex;
  /**
   * Created empty; setItems can replace the list, which also changes what getCurrent returns.
   */
  private List<ScanHeader> items = new List<ScanHeader>();
  private int skipCount;

  public int getBitOffset() {
    return this.bitOffset;
  }

  public void setBitOffset(int value) {
    this.bitOffset = value;
  }

  public ScanHeader getCurrent() {
    // items starts empty, so at least restartCount + 1 headers must be added before this is
    // called.
    return items.get_Item(restartCount);
  }

  public ItemCollection<HuffmanTable> getComponents() {
    return this.components;
  }

  public void setComponents(ItemCollection<HuffmanTable> value) {
    this.components = value;
  }

  public int getComponentIndex() {
    return this.componentIndex;
  }

  public void setComponentIndex(int value) {
    this.componentIndex = value;
  }

  public JpegFrameHeader getFrameHeader() {
    return this.frameHeader;
  }

  public void setFrameHeader(JpegFrameHeader value) {
    this.frameHeader = value;
  }

  public JpegLayerOptions getHuffmanTable() {
    return this.huffmanTable;
  }

  public void setHuffmanTable(JpegLayerOptions value) {
    this.huffmanTable = value;
  }

  public int getPredictor() {
    return this.predictor;
  }

  public void setPredictor(int value) {
    this.predictor = value;
  }

  public ItemCollection<QuantizationTable> getBlockList() {
    return this.blockList;
  }

  public void setBlockList(ItemCollection<QuantizationTable> value) {
    this.blockList = value;
  }

  public BitWriter2 getScanInfo() {
    return this.scanInfo;
  }

  public void setScanInfo(BitWriter2 value) {
    this.scanInfo = value;
  }

  public int getMcuIndex() {
    return this.mcuIndex;
  }

  public void setMcuIndex(int value) {
    this.mcuIndex = value;
  }

  public List<ScanHeader> getItems() {
    return this.items;
  }

  public void setItems(List<ScanHeader> value) {
    this.items = value;
  }

  public boolean hasFrameHeader() {
    // Needs both a header and a nonzero mcuIndex, so a header that is set while mcuIndex is still
    // 0 gives false.
    return frameHeader != null && mcuIndex != 0;
  }

  public int getSkipCount() {
    return skipCount;
  }

  public void setSkipCount(int value) {
    this.skipCount = value;
  }
}
