/*
 * Record-reading contract: two reads of a PropertyValue, a flush and a charset setter;
 * LineRecordReader implements it.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;

public interface RecordReader {
    void flush();

    PropertyValue readRecord();

    PropertyValue tryReadRecord();

    void setCharset(CodePage cp);
}
