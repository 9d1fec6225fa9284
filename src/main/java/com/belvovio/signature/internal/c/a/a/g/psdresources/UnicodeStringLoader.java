/*
 * Decodes resource 1060 by reading its bytes as UTF-8 text and parsing that text with
 * XmpMetadataParser, storing the parse result in a StringRefRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.TextStreamHelper;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.shaded.drawing.text.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.metadata.records.StringRefRecord;

public class UnicodeStringLoader implements ByteDecoderFactory {
    public final int getResourceId() {
        return 1060;
    }

    @Override
    public final ResourceBlock createDecoder(byte[] dataBytes) {
        // Null input is rejected up front; an empty array skips decoding and returns the record
        // without calling setValue.
        if (dataBytes == null) {
            throw new ArgumentNullException2("dataBytes");
        }

        StringRefRecord data = new StringRefRecord();
        if (dataBytes.length > 0) {
            TextStreamHelper textStreamHelper = new TextStreamHelper(ValueFactory.ofName("utf-8"));
            MemoryStream2 memoryStream = new MemoryStream2(dataBytes);
            // The whole array is read as one string of dataBytes.length bytes; the finally block
            // disposes the memory stream even when reading or parsing throws, and that exception
            // still propagates.
            try {
                String longText = textStreamHelper.readString(memoryStream, dataBytes.length);
                data.setValue(new XmpMetadataParser(longText).parse());
            } finally {
                if (memoryStream != null) {
                    memoryStream.dispose();
                }
            }
        }

        return data;
    }
}
