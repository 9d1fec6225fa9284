/*
 * Writes a fixed header of 66 32-bit values (0x108 bytes) to a BinaryOutputStream and later
 * patches single fields in place. writeHeader records the stream position where the header starts.
 * Each setter then seeks to that start plus its byte offset, writes one value, and seeks back so
 * writing can continue after the header. writeHeader must be called before any setter, and the
 * base stream must allow seeking back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;

final class RecordWriter2 {
    RecordWriter2(BinaryOutputStream writer) {
        writer_ = writer;
    }

    private long offset_;
    private BinaryOutputStream writer_;

    final void writeHeader(int objectLength, int fileLength, int tableOffset, int dataOffset,
                           int attrOffset, int textOffset, int objectOffset) throws Exception {
        // Recorded so the setters can find fields even when the header does not start at position
        // 0.
        offset_ = writer_.getBaseStream().getPosition();
        writer_.writeInt32(0x4D4F4249); //0x00
        writer_.writeInt32(0x00000108); //0x04
        writer_.writeInt32(0x00000002); //0x08
        writer_.writeInt32(fileLength); //0x0C
        writer_.writeInt32(0x00000000); //0x10
        writer_.writeInt32(dataOffset); //0x14
        writer_.writeInt32(0xFFFFFFFF); //0x18
        writer_.writeInt32(0xFFFFFFFF); //0x1C
        writer_.writeInt32(0xFFFFFFFF); //0x20
        writer_.writeInt32(0xFFFFFFFF); //0x24
        writer_.writeInt32(0xFFFFFFFF); //0x28
        writer_.writeInt32(0xFFFFFFFF); //0x2C
        writer_.writeInt32(0xFFFFFFFF); //0x30
        writer_.writeInt32(0xFFFFFFFF); //0x34
        writer_.writeInt32(0xFFFFFFFF); //0x38
        writer_.writeInt32(0xFFFFFFFF); //0x3C
        writer_.writeInt32(tableOffset); //0x40
        // The zeros written at 0x44 and 0x48, and the values written at 0xB0–0xC4 and 0xE4–0xEC,
        // are later overwritten by the setters.
        writer_.writeInt32(0x00000000); //0x44
        writer_.writeInt32(0x00000000); //0x48
        writer_.writeInt32(0x00000000); //0x4C
        writer_.writeInt32(0x00000000); //0x50
        writer_.writeInt32(0x00000000); //0x54
        // dataOffset is written a second time here, after its first write at 0x14.
        writer_.writeInt32(dataOffset); //0x58
        writer_.writeInt32(attrOffset); //0x5C
        writer_.writeInt32(0x00000000); //0x60
        writer_.writeInt32(0x00000000); //0x64
        writer_.writeInt32(0x00000000); //0x68
        writer_.writeInt32(0x00000000); //0x6C
        writer_.writeInt32(0x00000050); //0x70
        writer_.writeInt32(0x00000000); //0x74
        writer_.writeInt32(0x00000000); //0x78
        writer_.writeInt32(0x00000000); //0x7C
        writer_.writeInt32(0x00000000); //0x80
        writer_.writeInt32(0x00000000); //0x84
        writer_.writeInt32(0x00000000); //0x88
        writer_.writeInt32(0x00000000); //0x8C
        writer_.writeInt32(0x00000000); //0x90
        writer_.writeInt32(0xFFFFFFFF); //0x94
        writer_.writeInt32(0xFFFFFFFF); //0x98
        writer_.writeInt32(0x00000000); //0x9C
        writer_.writeInt32(0x00000000); //0xA0
        writer_.writeInt32(0x00000000); //0xA4
        writer_.writeInt32(0x00000000); //0xA8
        writer_.writeInt32(0x00000000); //0xAC
        writer_.writeInt32(0x00000000); //0xB0
        writer_.writeInt32(0x00000000); //0xB4
        writer_.writeInt32(0x00000000); //0xB8
        writer_.writeInt32(0x00000000); //0xBC
        writer_.writeInt32(0x00000000); //0xC0
        writer_.writeInt32(0x00000000); //0xC4
        writer_.writeInt32(0x00000000); //0xC8
        writer_.writeInt32(0x00000000); //0xCC
        writer_.writeInt32(0xFFFFFFFF); //0xD0
        writer_.writeInt32(0x00000000); //0xD4
        writer_.writeInt32(0xFFFFFFFF); //0xD8
        writer_.writeInt32(0xFFFFFFFF); //0xDC
        writer_.writeInt32(0x00000001); //0xE0
        writer_.writeInt32(0xFFFFFFFF); //0xE4
        writer_.writeInt32(0x00000000); //0xE8
        writer_.writeInt32(0x00000000); //0xEC
        writer_.writeInt32(0xFFFFFFFF); //0xF0
        writer_.writeInt32(0xFFFFFFFF); //0xF4
        writer_.writeInt32(0xFFFFFFFF); //0xF8
        writer_.writeInt32(0x00000000); //0xFC
        writer_.writeInt32(0xFFFFFFFF); //0x100
        writer_.writeInt32(0x00000000); //0x104
        writer_.getBaseStream().getPosition();
    }

    /**
     * Each setter name is the decimal form of the hex offset it patches; for example, 68 is 0x44.
     */
    final void setOffset68(int value) throws Exception {
        writeOffsetValue(0x44, value);
    }

    final void setOffset72(int valueCount) throws Exception {
        writeOffsetValue(0x48, valueCount);
    }

    final void setOffset176(int value) throws Exception {
        writeOffsetValue(0xB0, value);
    }

    final void setOffset180(int value) throws Exception {
        writeOffsetValue(0xB4, value);
    }

    final void setOffset184(int value) throws Exception {
        writeOffsetValue(0xB8, value);
    }

    final void setOffset188(int value) throws Exception {
        writeOffsetValue(0xBC, 1);
    }

    final void setOffset192(int value) throws Exception {
        writeOffsetValue(0xC0, value);
    }

    final void setOffset196(int value) throws Exception {
        writeOffsetValue(0xC4, 1);
    }

    final void setOffset228(int value) throws Exception {
        writeOffsetValue(0xE4, value);
    }

    final void setOffset232(int value) throws Exception {
        writeOffsetValue(0xE8, value);
    }

    final void setOffset236(int value) throws Exception {
        writeOffsetValue(0xEC, value);
    }

    // Patches a value inside the header and restores the stream position.
    private void writeOffsetValue(int objectOffset, int value) throws Exception {
        // Saves the current write position so later writes resume where they stopped.
        long length = writer_.getBaseStream().getPosition();
        // The mask widens the offset as unsigned. For example, offset 0xB0 with the header
        // starting at 1000 seeks to 1176.
        writer_.getBaseStream().setPosition(offset_ + (objectOffset & 0xffffffffL));
        writer_.writeInt32(value);
        writer_.getBaseStream().setPosition(length);
    }

}
