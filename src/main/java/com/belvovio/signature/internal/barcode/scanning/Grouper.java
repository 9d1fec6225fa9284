package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

/**
 * A functionality of the barcode decoder
 */
public interface Grouper {

    /**
     * Splits a set of scans into groups corresponding to distinct
     * barcodes.
     *
     * @param strokes
     *         a list of scans
     * @return a list of groups
     */
    public List<List<ScanResult>> splitStrokes(List<ScanResult> strokes);

    /**
     * Splits a set of segmented groups into sub-groups
     * with similar pattern
     *
     * @param segmented
     *         segmented scans
     * @return groups of scans
     */
    public List<List<ScanResult>> splitGroups(List<ScanResult> segmented);

    /**
     * Recognizes a barcode from the segmented scans
     *
     * @param segmented scans with set subgroup number
     * @param input     source bitmap
     * @return the recognition result
     */
    public BarcodeResult recognize(List<ScanResult> segmented, ByteBitmap2 input);

    /**
     * Provides options object for checking abort condition
     *
     * @return the abort options
     */
    public AbortCheck getOptions();

    /**
     * Provides a delegate
     *
     * @return the delegate
     */
    public Grouper getDelegate();
}
