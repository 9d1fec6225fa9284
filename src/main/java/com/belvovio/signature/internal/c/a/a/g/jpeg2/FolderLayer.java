/*
 * Holds the state of one coding layer as plain mutable fields: a list of ScanHeader items with a
 * public cursor, two byte-keyed table maps, the frame header, a BitWriter and several integers.
 * Apart from getCurrentItem, every accessor just reads or replaces a field, so callers share and
 * change the returned objects directly. getCurrentItem reads the list at currentIndex, so the list
 * must hold an element at that index before it is called.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.options.JpegOptions2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FolderLayer {
    private ItemList2<ScanHeader> items;
    /**
     * Public cursor into items that starts at 0 and is read by getCurrentItem; setItems does not
     * reset it, so a caller who swaps lists must keep it within the new list's size.
     */
    public int currentIndex;
    /**
     * Maps byte keys to HuffmanTable values and is exposed through getColorTable and
     * setColorTable.
     */
    private Dictionary2<Byte, HuffmanTable> colorTable;
    private int quality;
    private FrameHeader frameHeader;
    private JpegOptions2 colorModel;
    private int restartInterval;
    /**
     * Maps byte keys to QuantizationTable values; getHuffmanTable and setHuffmanTable read and
     * replace this map.
     */
    private Dictionary2<Byte, QuantizationTable> huffmanTable;
    private BitWriter scanState;
    private int height;
    private int length;
    private int level;

    /**
     * Starts with an empty item list; the table maps, frame header and BitWriter stay null until
     * they are set.
     */
    public FolderLayer() {
        items = new ItemList2<ScanHeader>();
        currentIndex = 0;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ScanHeader getCurrentItem() {
        return items.get_Item(currentIndex);
    }

    public Dictionary2<Byte, HuffmanTable> getColorTable() {
        return colorTable;
    }

    public void setColorTable(Dictionary2<Byte, HuffmanTable> value) {
        colorTable = value;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int value) {
        quality = value;
    }

    public FrameHeader getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(FrameHeader value) {
        frameHeader = value;
    }

    public void setColorModel(JpegOptions2 value) {
        colorModel = value;
    }

    public void setRestartInterval(int value) {
        restartInterval = value;
    }

    public Dictionary2<Byte, QuantizationTable> getHuffmanTable() {
        return huffmanTable;
    }

    public void setHuffmanTable(Dictionary2<Byte, QuantizationTable> value) {
        huffmanTable = value;
    }

    public BitWriter getScanState() {
        return scanState;
    }

    public void setScanState(BitWriter value) {
        scanState = value;
    }

    public int getHeight() {
        return height;
    }

    public ItemList2<ScanHeader> getItems() {
        return items;
    }

    public void setItems(ItemList2<ScanHeader> value) {
        items = value;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }
}
