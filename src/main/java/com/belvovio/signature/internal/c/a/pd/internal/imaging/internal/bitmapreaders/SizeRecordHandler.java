/*
 * Reads a width and a height into a SizedElement after skipping 4 bytes. Both values use the unit
 * format chosen by the document's color depth. Elements of any other type are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.model.SizedElement;

public class SizeRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        SizedElement outerElem = TypeHelper.castTo(element, SizedElement.class);
        if (outerElem == null) {
            return;
        }

        reader.getStream().seek(4L, 1);
        double width = reader.readUnits(document.getColorDepth());
        double height = reader.readUnits(document.getColorDepth());
        outerElem.setWidth(width);
        outerElem.setHeight(height);
        // The drawable comes from whichever node is current at the time this record is parsed.
        outerElem.setDrawable(document.getCurrentNode().getDrawable());
    }
}
