/*
 * Serializes a Name into a type-24 record by first summing the size of each part that will be
 * present, then allocating data at that size and writing a 14-byte header followed by the variable
 * parts. Both passes test the same null and name.q() conditions, so the writes stay inside the
 * array.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;

// Builds the record body for a defined name.
class DefinedNameRecord3 extends RecordBase {
    DefinedNameRecord3(Name name) {
        setType(24);

        name.getText();
        // The header is 14 bytes; name.c() adds only its bytes past the first two, because those
        // two go into header bytes 4-5.
        setLength(14);
        if (name.c() != null) {
            setLength(getLength() + (short) (name.c().length - 2));
        }

        // Text costs one flag byte plus one byte per char when isSingleByte accepts it, else two
        // per char, so a 5-char text adds 6 or 11; with name.q() == 0 it is replaced by two fixed
        // bytes.
        if (name.q() == 0) {
            setLength(getLength() + 2);
        } else {
            setLength(getLength() + (short) (CompressedStringReader.isSingleByte(name.getText()) ? name.getText().length() + 1 : name.getText().length() * 2 + 1));
        }

        if (name.d() != null) {
            setLength(getLength() + (short) (CompressedStringReader.isSingleByte(name.d()) ? name.d().length() + 1 : name.d().length() * 2 + 1));
        }

        if (name.e() != null) {
            setLength(getLength() + (short) (CompressedStringReader.isSingleByte(name.e()) ? name.e().length() + 1 : name.e().length() * 2 + 1));
        }

        if (name.f() != null) {
            setLength(getLength() + (short) (CompressedStringReader.isSingleByte(name.f()) ? name.f().length() + 1 : name.f().length() * 2 + 1));
        }

        if (name.g() != null) {
            setLength(getLength() + (short) (CompressedStringReader.isSingleByte(name.g()) ? name.g().length() + 1 : name.g().length() * 2 + 1));
        }

        data = new byte[getLength()];
        System.arraycopy(ByteConverter.toBytes(name.b()), 0, data, 0, 2);

        data[2] = name.h();

        // Byte 3 holds the text's char count, not its encoded size.
        if (name.q() == 0) {
            data[3] = 1;
        } else {
            data[3] = (byte) name.getText().length();
        }

        if (name.c() != null) {
            System.arraycopy(name.c(), 0, data, 4, 2);
        }

        // Bytes 6-7 are never written and stay zero from the allocation.
        System.arraycopy(ByteConverter.toBytes(name.getSheetIndex()), 0, data, 8, 2);
        data[10] = (byte) (name.d() != null ? name.d().length() : 0);
        data[11] = (byte) (name.e() != null ? name.e().length() : 0);
        data[12] = (byte) (name.f() != null ? name.f().length() : 0);
        data[13] = (byte) (name.g() != null ? name.g().length() : 0);

        int index = 14;
        if (name.q() == 0) {
            // Byte 14 stays zero in this branch.
            data[15] = name.s();
            index = 16;
        } else {
            String nameText = name.getText();
            if (!"".equals(nameText)) {
                byte[] nameBuf = CompressedStringReader.encode(nameText);
                // Flag 0 means one encoded byte per char and 1 otherwise, e.g. 5 chars in 10 bytes
                // gives 1; empty text writes only a 0 flag, the single byte the length pass
                // counted for it.
                data[index++] = (byte) (nameBuf.length == nameText.length() ? 0 : 1);
                System.arraycopy(nameBuf, 0, data, index, nameBuf.length);
                index += nameBuf.length;
            } else {
                data[index++] = 0;
            }
        }

        // The rest of name.c() follows the text, so its offset moves with the text's encoded size.
        if (name.c() != null) {
            System.arraycopy(name.c(), 2, data, index, name.c().length - 2);
            index += name.c().length - 2;
        }

        // The optional strings follow in the order of their length bytes 10-13, each as a flag
        // byte and then its encoded bytes.
        if (name.d() != null) {
            String customMenu = name.d();
            byte[] menuBuf = CompressedStringReader.encode(customMenu);
            data[index++] = (byte) (menuBuf.length == customMenu.length() ? 0 : 1);
            System.arraycopy(menuBuf, 0, data, index, menuBuf.length);
            index += menuBuf.length;
        }

        if (name.e() != null) {
            String description = name.e();
            byte[] descriptionBuf = CompressedStringReader.encode(description);
            data[index++] = (byte) (descriptionBuf.length == description.length() ? 0 : 1);
            System.arraycopy(descriptionBuf, 0, data, index, descriptionBuf.length);
            index += descriptionBuf.length;
        }

        if (name.f() != null) {
            String helpTopic = name.f();
            byte[] topicBuf = CompressedStringReader.encode(helpTopic);
            data[index++] = (byte) (topicBuf.length == helpTopic.length() ? 0 : 1);
            System.arraycopy(topicBuf, 0, data, index, topicBuf.length);
            index += topicBuf.length;
        }

        if (name.g() != null) {
            String statusBar = name.g();
            byte[] statusBuf = CompressedStringReader.encode(statusBar);
            data[index++] = (byte) (statusBuf.length == statusBar.length() ? 0 : 1);
            System.arraycopy(statusBuf, 0, data, index, statusBuf.length);
            index += statusBuf.length;
        }
    }
}
