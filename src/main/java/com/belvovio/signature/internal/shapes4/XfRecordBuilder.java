/*
 * Builds the 16-byte payload of record 47 from a StyleKey. fillXfData first writes five two-byte
 * fields: the parent index (or 0xFFFF), the number format index, the border style, and the top and
 * bottom border values. It then writes one byte each for indent, rotation, alignment bits, text
 * and border flags, and an attribute mask, leaving the last byte zero. Alignment and text flags
 * come from the key's fillKey when present, otherwise from its Style.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.util.ByteConverter;

class XfRecordBuilder extends BiffRecord2
{
    XfRecordBuilder() {
        super.recordId = 47;
    }
    
    void fillXfData(final StyleKey styleKey) {
        // Each call replaces the payload with a fresh zeroed array, so bytes not written below
        // stay zero: byte 15 always, and bytes 10 and 11 when fillKey is null.
        super.data = new byte[16];
        if (!styleKey.isBold) {
            super.data[0] = -1;
            super.data[1] = -1;
        }
        else {
            // Only the first two bytes returned by ByteConverter.toBytes are copied into each
            // two-byte field.
            System.arraycopy(ByteConverter.toBytes(styleKey.parentIndex), 0, super.data, 0, 2);
        }
        System.arraycopy(ByteConverter.toBytes(styleKey.numberFormatIndex), 0, super.data, 2, 2);
        // Values above 4 are stored one lower
        if (styleKey.borderStyle > 4) {
            // E.g. 5 is stored as 4 and 6 as 5, so a stored 4 can come from either 4 or 5.
            System.arraycopy(ByteConverter.toBytes(styleKey.borderStyle - 1), 0, super.data, 4, 2);
        }
        else {
            System.arraycopy(ByteConverter.toBytes(styleKey.borderStyle), 0, super.data, 4, 2);
        }
        System.arraycopy(ByteConverter.toBytes(styleKey.topBorder), 0, super.data, 6, 2);
        System.arraycopy(ByteConverter.toBytes(styleKey.bottomBorder), 0, super.data, 8, 2);
        int fillByte = 0;
        final Style style = styleKey.style;
        int alignBits;
        int textBits;
        if (styleKey.fillKey != null) {
            // Casting to byte keeps only the low eight bits of indent and rotation.
            super.data[10] = (byte)styleKey.fillKey.getIndent();
            super.data[11] = (byte)styleKey.fillKey.getRotation();
            fillByte |= AlignmentConverter.toHorizontalBits(styleKey.fillKey.horizontal);
            // The vertical bits are shifted left by three above the horizontal bits; e.g. if the
            // converters return 2 and 1, the byte is 0x0A, or 0x4A with wrap text.
            alignBits = (fillByte | AlignmentConverter.toVerticalBits(styleKey.fillKey.vertical) << 3);
            if (styleKey.fillKey.isWrapText()) {
                alignBits |= 0x40;
            }
            super.data[12] = (byte)alignBits;
            textBits = 0;
            if (styleKey.fillKey.isShrinkToFit()) {
                textBits |= 0x1;
            }
            // Direction 1 sets 0x4 and direction 2 sets 0x8; any other value sets neither.
            if (styleKey.fillKey.getTextDirection() == 1) {
                textBits |= 0x4;
            }
            else if (styleKey.fillKey.getTextDirection() == 2) {
                textBits |= 0x8;
            }
        }
        else {
            // Without a fillKey, the style must be non-null here, and no wrap bit, indent or
            // rotation is written.
            final int horizontalAlignment = style.getHorizontalAlignment();
            final int verticalAlignment = style.getVerticalAlignment();
            alignBits = fillByte | AlignmentConverter.toHorizontalBits(horizontalAlignment) | AlignmentConverter.toVerticalBits(verticalAlignment) << 3;
            super.data[12] = (byte)alignBits;
            textBits = 0;
            if (style.getShrinkToFit()) {
                textBits |= 0x1;
            }
            if (style.getTextDirection() == 1) {
                textBits |= 0x4;
            }
            else if (style.getTextDirection() == 2) {
                textBits |= 0x8;
            }
        }
        if (styleKey.borderKey != null) {
            if (styleKey.borderKey.leftBorderSet) {
                textBits |= 0x10;
            }
            if (styleKey.borderKey.rightBorderSet) {
                textBits |= 0x20;
            }
        }
        else {
            // A missing borderKey is written as if the left border were set.
            textBits |= 0x10;
        }
        if (styleKey.styleXf) {
            textBits |= 0x80;
        }
        super.data[13] = (byte)textBits;
        int usedAttributes = 0;
        // The same flags are stored inverted when no parent index is written
        if (styleKey.isBold) {
            // In this branch each flag is set when the matching apply field is true.
            if (styleKey.applyNumberFormat) {
                usedAttributes |= 1;
            }
            if (styleKey.applyFont) {
                usedAttributes |= 2;
            }
            if (styleKey.applyAlignment) {
                usedAttributes |= 0x4;
            }
            if (styleKey.applyBorder) {
                usedAttributes |= 0x8;
            }
            if (styleKey.applyPattern) {
                usedAttributes |= 0x10;
            }
            if (styleKey.applyProtection) {
                usedAttributes |= 0x20;
            }
        }
        else {
            // E.g. a key where only applyFont is false gives 0x02 here, while the isBold branch
            // for the same key gives 0x3D.
            if (!styleKey.applyNumberFormat) {
                usedAttributes |= 0x1;
            }
            if (!styleKey.applyFont) {
                usedAttributes |= 0x2;
            }
            if (!styleKey.applyAlignment) {
                usedAttributes |= 0x4;
            }
            if (!styleKey.applyBorder) {
                usedAttributes |= 0x8;
            }
            if (!styleKey.applyPattern) {
                usedAttributes |= 0x10;
            }
            if (!styleKey.applyProtection) {
                usedAttributes |= 0x20;
            }
        }
        // Only bits 0x01 through 0x20 are ever set, so the top two bits of byte 14 stay zero.
        super.data[14] = (byte)usedAttributes;
    }
}
