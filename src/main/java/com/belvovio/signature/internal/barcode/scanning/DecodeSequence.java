/*
 * Builds a pattern matcher sized from the first checksum segment, then feeds each segment to it as
 * a row, in list order.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

/**
 * Aggregates several decoded checksum patterns
 */
public class DecodeSequence extends PatternMatcher {

    protected void addAllSegments(GenericList<ChecksumBytes> segments) {
        for (int i = 0; i < segments.size(); i++) {
            feedRow(segments.getItem(i));
        }
    }

    public DecodeSequence(GenericList<ChecksumBytes> segments, final SingleDecodeType type) {
        // Width and checksum come from the first segment alone, so the list must be non-empty.
        super(segments.getItem(0).data.length, segments.getItem(0).checksum, type);

        // Rows are fed only after the superclass is configured.
        addAllSegments(segments);
    }
}
