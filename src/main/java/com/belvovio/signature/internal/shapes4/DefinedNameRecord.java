/*
 * Serializes a StyleInfo into a record of type 198, writing its header fields in a fixed order
 * with a running offset and then appending the text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class DefinedNameRecord extends RecordBase {
    DefinedNameRecord(StyleInfo styleInfo) {
        this.setRecordType(198);
        // The length is 21 plus one byte per character when the text is compressible, else two
        // bytes per character; for example, compressible "Abc" yields 24 bytes.
        this.setDataLength((short) (21 + (CompressedStringReader.isCompressible(styleInfo.text)
                ? styleInfo.text.length()
                : styleInfo.text.length() * 2)));
        this.data = new byte[this.getDataLength()];

        int counter = 0;
        System.arraycopy(ByteConverter.getBytes(styleInfo.getId()), 0, this.data, counter, 4);
        counter += 4;
        // Type 0 is stored as 1; any other type is written as given in two bytes.
        if (styleInfo.type == 0) {
            System.arraycopy(ByteConverter.getBytes(1), 0, this.data, counter, 2);
        } else {
            System.arraycopy(ByteConverter.getBytes(styleInfo.type), 0, this.data, counter, 2);
        }

        counter += 2;
        System.arraycopy(ByteConverter.getBytes(styleInfo.flags), 0, this.data, counter, 2);
        counter += 2;

        System.arraycopy(ByteConverter.getBytes(styleInfo.options), 0, this.data, counter, 2);
        counter += 2;

        System.arraycopy(ByteConverter.getBytes(styleInfo.getIndex()), 0, this.data, counter, 2);
        counter += 2;
        // With null entries the count bytes stay zero, but the offset still advances so later
        // fields keep their positions.
        if (styleInfo.entries != null) {
            System.arraycopy(ByteConverter.getBytes(styleInfo.entries.size()), 0, this.data, counter, 2);
        }
        counter += 2;

        System.arraycopy(ByteConverter.getBytes(1), 0, this.data, counter, 2);
        counter += 2;

        // The size is truncated to int, and only two bytes of it are kept.
        System.arraycopy(ByteConverter.getBytes((int) styleInfo.getSize()), 0, this.data, counter, 2);
        counter += 2;

        String text = styleInfo.text;
        System.arraycopy(ByteConverter.getBytes((short) text.length()), 0, this.data, counter, 2);
        counter += 2;
        counter += CompressedStringReader.write(this.data, counter, text);
    }
}
