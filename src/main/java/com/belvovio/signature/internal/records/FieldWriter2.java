/*
 * Passes a TextStyle header straight to TableRecordWriter2 and overrides nothing, so all its
 * writing comes from that class.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class FieldWriter2 extends TableRecordWriter2 
{
    public FieldWriter2(BitBuffer stream, TextStyle header, Document2 document) 
    {
        super(stream, header, document);
    }
}
