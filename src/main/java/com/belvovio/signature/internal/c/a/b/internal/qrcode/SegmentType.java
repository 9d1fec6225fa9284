/*
 * Names the kinds of QR data segments, each with a fixed integer code from 0 to 7.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

enum SegmentType {
    Data(0x0),
    EciHeader(0x1),
    FNC1_FirstPos(0x2),
    FNC1_SecondPos(0x3),
    UtfWithBomHeader(0x4),
    EciTerminator(0x5),
    EciData(0x6),
    StructuredAppendHeader(0x7);

    public static SegmentType[] allTypes() {
        return SegmentType.values().clone();
    }

    /**
     * Enum.valueOf matches the constant name exactly and throws IllegalArgumentException for an
     * unknown name.
     */
    public static SegmentType parse(String v) {
        return Enum.valueOf(SegmentType.class, v);
    }

    private final int value;
    SegmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
