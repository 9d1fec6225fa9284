/*
 * Holds per-frame state: the component list, lookup tables keyed by byte id, and the writer and
 * coding parameters for the current scan. The components list and the index field together pick
 * the current component. getCurrent reads the list at that index, so the index must point at an
 * existing entry before it is called. Everything except index and components is a plain field that
 * stays null or zero until its setter runs.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.jpeg.encoder2.JpegAdvancedOptions;

/**
 * Holds frame state: tables, components and the index of the current component.
 */
public class FrameState {

    /**
     * This field is public and has no bounds check. getCurrent passes it straight to the list, and
     * setComponents does not reset it, so after the list is replaced a caller must set it again to
     * a position inside the new list.
     */
    public int index = 0;

    private int depth;

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * This gives the component at index rather than tracking one separately. Moving to the next
     * component means changing index.
     */
    public final ScanHeader getCurrent() {
        return components.get_Item(index);
    }

    private Dictionary<Byte, HuffmanTable> lookup;

    public final Dictionary<Byte, HuffmanTable> getLookup() {
        return lookup;
    }

    public final void setLookup(Dictionary<Byte, HuffmanTable> value) {
        lookup = value;
    }

    private int position;

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    private CodingParameters stream;

    public final CodingParameters getStream() {
        return stream;
    }

    public final void setStream(CodingParameters value) {
        stream = value;
    }

    private JpegAdvancedOptions table;

    public final JpegAdvancedOptions getTable() {
        return table;
    }

    public final void setTable(JpegAdvancedOptions value) {
        table = value;
    }

    private int bits;

    public final void setBits(int value) {
        bits = value;
    }

    private Dictionary<Byte, QuantizationTable> colorTables;

    public final Dictionary<Byte, QuantizationTable> getColorTables() {
        return colorTables;
    }

    public final void setColorTables(Dictionary<Byte, QuantizationTable> value) {
        colorTables = value;
    }

    private BitWriter scan;

    public final BitWriter getScan() {
        return scan;
    }

    public final void setScan(BitWriter value) {
        scan = value;
    }

    private int rows;

    public final int getRows() {
        return rows;
    }

    /**
     * The list starts empty, so getCurrent has nothing to return until components are added or a
     * list is supplied.
     */
    private List<ScanHeader> components = new List<ScanHeader>();

    public final List<ScanHeader> getComponents() {
        return components;
    }

    /**
     * This replaces the list reference itself. Any code still holding the old list from
     * getComponents will not see later changes.
     */
    public final void setComponents(List<ScanHeader> value) {
        components = value;
    }

    private int length;

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }
}
