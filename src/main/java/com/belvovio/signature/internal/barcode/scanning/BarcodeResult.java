/*
 * Mutable record of one merged detection: decode type, index, the quality, width and height
 * averages from merge, its symbols, and the angle, bounds and center that the refine steps fill
 * in. The copy constructor builds new symbol, quadrilateral and point objects for the copy rather
 * than sharing the source's. QuadProvider and Chainable reach the geometry through the getters.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.binarization.QuadProvider;
import com.belvovio.signature.internal.shaded.library.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.shaded.library.barcode.internal.positioning.Chainable;

import java.util.ArrayList;
import java.util.List;

public class BarcodeResult implements QuadProvider, Chainable {
    public SingleDecodeType decodeType;
    public int index;
    public float quality;
    public List<ResultMerger> symbols;
    public float width;
    public float height;
    public double angle;
    public Quadrilateral bounds;
    public IntPoint center;

    public BarcodeResult() {
        this.decodeType = DecodeType.NONE;
        this.index = 0;
        this.quality = 0.0F;
        this.symbols = new ArrayList();
        this.width = 0.0F;
        this.height = 0.0F;
        this.angle = 0.0D;
        this.bounds = null;
        this.center = new IntPoint(0, 0);
    }

    /**
     * Defaults are assigned first, then decodeType and index are overwritten with the arguments.
     */
    public BarcodeResult(SingleDecodeType decodeType, int index) {
        this.decodeType = DecodeType.NONE;
        this.index = 0;
        this.quality = 0.0F;
        this.symbols = new ArrayList();
        this.width = 0.0F;
        this.height = 0.0F;
        this.angle = 0.0D;
        this.bounds = null;
        this.center = new IntPoint(0, 0);
        this.decodeType = decodeType;
        this.index = index;
    }

    /**
     * Each symbol goes through the ResultMerger copy constructor, so symbols are not shared with
     * the source list.
     */
    public BarcodeResult(BarcodeResult other) {
        this.decodeType = DecodeType.NONE;
        this.index = 0;
        this.quality = 0.0F;
        this.symbols = new ArrayList();
        this.width = 0.0F;
        this.height = 0.0F;
        this.angle = 0.0D;
        this.bounds = null;
        this.center = new IntPoint(0, 0);
        this.decodeType = other.decodeType;
        this.index = other.index;
        this.quality = other.quality;
        this.symbols = new ArrayList(other.symbols.size());

        for (int i = 0; i < other.symbols.size(); ++i) {
            this.symbols.add(new ResultMerger(other.symbols.get(i)));
        }

        this.width = other.width;
        this.height = other.height;
        this.angle = other.angle;
        this.bounds = new Quadrilateral(other.bounds);
        // The center is copied into the copy's own point, so in-place writes such as the copyTo in
        // refineWithScale stay on one result.
        other.center.copyTo(this.center);
    }

    /**
     * Returns the field itself, so a caller that mutates it changes this result.
     */
    @Override
    public Quadrilateral getBounds() {
        return this.bounds;
    }

    @Override
    public IntPoint getCenter() {
        return this.center;
    }
}
