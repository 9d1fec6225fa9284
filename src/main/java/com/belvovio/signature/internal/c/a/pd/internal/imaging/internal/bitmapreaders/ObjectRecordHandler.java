/*
 * Reads an object record into a TextElementEnumerator: an int id, then the rest of the record as
 * raw bytes. The element is registered in the current node's text map under that id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextElementEnumerator;

public class ObjectRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        TextElementEnumerator outerElem = TypeHelper.castTo(element, TextElementEnumerator.class);
        if (outerElem == null) {
            return;
        }

        int objectId = reader.readInt();
        outerElem.setId(objectId);
        // The length counts the 4-byte id, so a record length of 20 yields 16 data bytes.
        byte[] data = reader.readBytes(length - 4);
        outerElem.setData(data);
        document.getCurrentNode().getTextMap().put(outerElem.getId(), outerElem);
    }
}
