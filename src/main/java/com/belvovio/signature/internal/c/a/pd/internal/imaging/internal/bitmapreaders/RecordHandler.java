/*
 * Base for record parsers, whose callers go through handleRecord. handleRecord sets the reader's
 * limit to the record length while parseRecord runs, then puts the previous limit back. A nested
 * call, such as the one PathRecordHandler makes, therefore gets the outer record's limit back when
 * it returns. Subclasses implement only parseRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

public abstract class RecordHandler {
    protected abstract void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length);

    public final void handleRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        int limit = reader.getLimit();
        reader.setLimit(length);
        this.parseRecord(reader, document, element, length);
        reader.setLimit(limit);
    }
}
