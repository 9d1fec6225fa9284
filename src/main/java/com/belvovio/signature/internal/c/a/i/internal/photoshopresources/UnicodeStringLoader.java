/*
 * Reads resource 1060 as a UTF-8 XML string and parses it into an XMP packet stored on the record.
 * The bytes are wrapped in a memory stream, decoded through a UTF-8 BinaryStreamHelper, and handed
 * as text to DomXmpPacketReader. An empty payload yields a record with no packet set, and null is
 * rejected up front.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.binarystream.BinaryStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.encodings.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.XmpPacketRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;
import com.belvovio.signature.internal.c.a.i.internal.xmpparsing.DomXmpPacketReader;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class UnicodeStringLoader implements ResourceBlockFactory {
    @Override
    public int getId() {
        return 1060;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes) {
        if (dataBytes == null) {
            throw new ArgumentNullException("dataBytes");
        }

        XmpPacketRecord UnicodeString = new XmpPacketRecord();
        if (dataBytes.length > 0) {
            BinaryStreamHelper streamHelper = new BinaryStreamHelper(CodePageEncodings.getEncoding("utf-8"));
            MemoryStream stream = new MemoryStream(dataBytes);
            try {
                // The full payload length is passed as the amount to read, so the whole payload is
                // decoded as one string.
                String xmlValue = streamHelper.readString(stream, dataBytes.length);
                DomXmpPacketReader reader = new DomXmpPacketReader(xmlValue);
                UnicodeString.setXmpPacket(reader.parse());
            } finally {
                stream.close();
            }
        }
        return UnicodeString;
    }
}
