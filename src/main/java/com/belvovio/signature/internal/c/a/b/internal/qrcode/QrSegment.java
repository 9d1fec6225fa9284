/*
 * Holds one piece of the QR payload. It is either a data run with its text, mode and byte encoder,
 * or a marker such as an ECI header, BOM header, FNC1 or structured-append header that carries
 * only its own parameter. The data constructor accepts text only for Data, EciData and
 * FNC1_SecondPos, and it requires non-empty text for Data and EciData. getBytes passes the text to
 * the encoder, and merge joins two segments into one Data segment under the mode with the higher
 * value.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Encoding;

import java.util.List;

class QrSegment {
    private SegmentType type = SegmentType.Data;

    private QrStructuredAppendParameters structuredAppend;

    private EncodingMode mode = EncodingMode.None;

    private int eciValue;

    private Encoding utfEncoding;

    private String data;

    /**
     * This field is public and can be reassigned. It is null on marker segments, so getBytes
     * throws for them.
     */
    public ByteEncoder encoder;

    public SegmentType getType() {
        return type;
    }

    private void setType(SegmentType value) {
        type = value;
    }

    public QrStructuredAppendParameters getStructuredAppend() {
        return structuredAppend;
    }

    private void setStructuredAppend(QrStructuredAppendParameters value) {
        structuredAppend = value;
    }

    public EncodingMode getMode() {
        return mode;
    }

    public void setMode(EncodingMode value) {
        mode = value;
    }

    public int getEciValue() {
        return eciValue;
    }

    private void setEciValue(int value) {
        eciValue = value;
    }

    public Encoding getUtfEncoding() {
        return utfEncoding;
    }

    private void setUtfEncoding(Encoding value) {
        utfEncoding = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        data = value;
    }

    public QrSegment(SegmentType segmentType, String data, ByteEncoder encoder) {
        this(segmentType, data, encoder, EncodingMode.None);
    }

    public QrSegment(SegmentType segmentType, String data, ByteEncoder encoder, EncodingMode encodingMode) {
        // For example, FNC1_FirstPos with text fails the first check, and Data with "" fails the
        // second. FNC1_SecondPos may carry either text or null.
        if (segmentType != SegmentType.Data && segmentType != SegmentType.EciData &&
                segmentType != SegmentType.FNC1_SecondPos &&
                data != null) {
            throw new IllegalArgumentException("QR encoding error! Special items can't have nested data.");
        } else if ((segmentType == SegmentType.Data || segmentType == SegmentType.EciData) &&
                (data == null || data.length() == 0)) {
            throw new IllegalArgumentException("QR encoding error! Data segment can't be empty.");
        }

        setMode(encodingMode);

        this.type = segmentType;
        this.data = data;
        this.encoder = encoder;
    }

    /// <summary>
    /// Add special item
    /// </summary>
    public QrSegment(SegmentType segmentType) {
        // Leaves mode at None and data null. QrSegmentBuilder uses it for FNC1_FirstPos and
        // EciTerminator markers.
        type = segmentType;
    }

    /// <summary>
    /// Structured Append
    /// </summary>
    public QrSegment(QrStructuredAppendParameters value) {
        type = SegmentType.StructuredAppendHeader;
        structuredAppend = value;
    }

    /// <summary>
    /// Eci Value
    /// </summary>
    public QrSegment(int eciValue) {
        type = SegmentType.EciHeader;
        this.eciValue = eciValue;
    }

    /// <summary>
    /// With BOM
    /// </summary>
    public QrSegment(Encoding encoding) {
        type = SegmentType.UtfWithBomHeader;
        utfEncoding = encoding;
    }

    public QrSegment(QrSegment src) {
        // Copies each field, and the encoder and structured-append references end up shared with
        // src.
        type = src.type;
        eciValue = src.eciValue;
        utfEncoding = src.utfEncoding;

        setMode(src.getMode());
        data = src.data;
        encoder = src.encoder;
        structuredAppend = src.getStructuredAppend();
    }

    public List<Byte> getBytes() {
        // Marker segments, and any data segment whose text is null or empty, throw here before the
        // encoder is reached.
        if (encoder == null || StringHelper.isNullOrEmpty(data)) {
            throw new IllegalArgumentException("QR encoding error! Data segment is incorrect.");
        }

        return encoder.encode(data);
    }

    public boolean hasSameEncoder(QrSegment other) {
        // Compares encoder classes only, so two EncodingByteEncoder instances built with different
        // charsets count as the same.
        return encoder.getClass().equals(other.encoder.getClass());
    }

    public QrSegment merge(QrSegment other) {

        // Keeps the mode with the larger integer value; for example, Numeric (1) merged with
        // AlphaNumeric (2) gives AlphaNumeric. The result always has type Data, uses this
        // segment's encoder, and holds this text followed by the other's text.
        EncodingMode mode = EncodingMode.fromValue(Math.max(getMode().getValue(), other.getMode().getValue()));

        String data = this.data + other.data;

        return new QrSegment(SegmentType.Data, data, encoder, mode);
    }
}
