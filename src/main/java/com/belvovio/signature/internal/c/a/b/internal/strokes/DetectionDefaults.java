/*
 * Supplies the fixed settings that GridBuilder passes to SegmentMerger: a decode type, a
 * ZebraPattern built from two ChecksumBytes entries, two score values, a size of 1 and an angle of
 * 0. A single shared instance, DEFAULT, is built by the constructor when the class loads.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;

import java.util.ArrayList;
import java.util.List;

class DetectionDefaults {
    public SingleDecodeType decodeType = DecodeType.NONE;
    public ZebraPattern decoder = null;
    public static final DetectionDefaults DEFAULT = new DetectionDefaults();

    public float getMinScore() {
        return 0.90f;
    }

    public float getMaxScore() {
        return 0.70f;
    }

    public float getMinAngle() {
        return 0.0f;
    }

    public int getSize() {
        return 1;
    }

    public DetectionDefaults() {

        // Field initializers run before this body, so the NONE set above is always replaced here.
        this.decodeType = DecodeType.PDF_417;

        List<ChecksumBytes> chars = new ArrayList<>();
        chars.add(new ChecksumBytes(new byte[]{8, 1, 1, 1, 1, 1, 1, 3}, 1));
        chars.add(new ChecksumBytes(new byte[]{7, 1, 1, 3, 1, 1, 1, 2}, 10));

        // The pattern takes the same decode type as this instance, so the two stay consistent.
        this.decoder = new ZebraPattern(chars, this.decodeType);
    }

}
