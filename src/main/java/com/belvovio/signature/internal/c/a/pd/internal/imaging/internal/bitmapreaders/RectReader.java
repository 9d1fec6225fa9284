package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

/**
 * Reads a record which contains rectangle coordinates.
 */
public class RectReader extends RecordHandler
{
    /**
     * Parses the current record.
     *
     * @param imageStreamReader The record reader.
     * @param doc               The document reader.
     * @param element           The content element.
     * @param recordNumber      The record number.
     */
    @Override
    protected void parseRecord(ImageStreamReader imageStreamReader, CdrDocumentReader doc, Element2 element,
                               int recordNumber)
    {
        // When the cast gives null, the four coordinates are left unread.
        final BoundingBox content =
                TypeHelper.<BoundingBox>cast(element, BoundingBox.class);
        if (content == null)
        {
            return;
        }

        // Every read advances the stream, so the order left, top, right, bottom must match the
        // record. At depth 16 the rectangle spans 8 bytes; otherwise it spans 16.
        content.setLeft(imageStreamReader.readUnits(doc.getColorDepth()));
        content.setTop(imageStreamReader.readUnits(doc.getColorDepth()));
        content.setRight(imageStreamReader.readUnits(doc.getColorDepth()));
        content.setBottom(imageStreamReader.readUnits(doc.getColorDepth()));
    }
}
