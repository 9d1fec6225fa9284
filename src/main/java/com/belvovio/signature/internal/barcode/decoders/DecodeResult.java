/*
 * Holds one decoded barcode candidate: its type, length, confidence, start position, index span,
 * rotation and three reference points, with a copy constructor that duplicates a result field by
 * field.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.geometry.Chainable;

class DecodeResult implements Chainable {
    public SingleDecodeType decodeType = DecodeType.NONE;
    public int length = 0;
    public float confidence = 0.0f;
    public float startX = 0.0f;
    public int startY = 0;
    public int startIndex = 0;
    public int endIndex = 0;
    /**
     * Each point starts from IntPoint.EMPTY.copy() rather than EMPTY itself, so the copyTo calls
     * in the copy constructor write into this result's own points and not into IntPoint.EMPTY.
     */
    public IntPoint leftPoints = IntPoint.EMPTY.copy();
    public IntPoint rightPoints = IntPoint.EMPTY.copy();
    public float rotation = 0.0f;
    public IntPoint centerPoints = IntPoint.EMPTY.copy();

    public DecodeResult() {

    }

    public DecodeResult(DecodeResult source) {
        decodeType = source.decodeType;
        length = source.length;
        confidence = source.confidence;
        startX = source.startX;
        startY = source.startY;
        startIndex = source.startIndex;
        endIndex = source.endIndex;
        // The three points are filled through copyTo into this instance's point objects instead of
        // taking over the source's references.
        source.leftPoints.copyTo(leftPoints);
        source.rightPoints.copyTo(rightPoints);
        rotation = source.rotation;
        source.centerPoints.copyTo(centerPoints);
    }

    @Override
    public IntPoint getCenterPoints() {
        return centerPoints;
    }
}
