/*
 * Property-list writer whose encoded strings hold a short length followed by the default-encoded
 * bytes, with no code-page field.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.cad.entities.NamedEntryTable;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class AnsiPropertyListWriter extends PropertyListWriter {

    public AnsiPropertyListWriter(Document2 owner, BitBuffer stream, NamedEntryTable propertyList) {
        super(owner, stream, propertyList);
    }

    /**
     * The length written is the character count of value, and the bytes come from
     * ByteUtils.encodeDefault with the owner's properties. The codePage argument is ignored, and
     * value must not be null.
     */
    @Override
    protected void writeEncodedString(String value, CodePage codePage) {
        writeShortRecord((short) value.length());
        byte[] data = ByteUtils.encodeDefault(value, owner.getProperties());
        getStream().appendBitsCopy(new BitArray2(data, true));
    }
}
