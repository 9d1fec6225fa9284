/*
 * Subclasses LineTypeRecord without adding behaviour, passing the buffer, line type and document
 * straight to its constructor.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;

public class ImageRecord extends LineTypeRecord {
    public ImageRecord(BitBuffer bitBuffer, LineType lineType, Document2 document) {
        super(bitBuffer, lineType, document);
    }
}
