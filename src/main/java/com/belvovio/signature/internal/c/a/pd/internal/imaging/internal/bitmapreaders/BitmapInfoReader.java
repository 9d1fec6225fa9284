package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.OffsetElement;

/**
 * Reads the page count and offset of an element.
 */
public class BitmapInfoReader extends RecordHandler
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
        // When the cast gives null, nothing is read, so the next reader starts at the same
        // position.
        final OffsetElement content =
                TypeHelper.<OffsetElement>cast(element, OffsetElement.class);
        if (content == null)
        {
            return;
        }

        // The page count is copied from the current node, not read from the stream. This record
        // therefore consumes only the two offset units.
        content.setPageCount(doc.getCurrentNode().getPageCount());
        // The x value is read before the y value. Each unit's size follows the color depth set by
        // the header, which is 2 bytes at depth 16 and 4 otherwise.
        content.setOffset(new PointD2(
                imageStreamReader.readUnits(doc.getColorDepth()), imageStreamReader.readUnits(doc.getColorDepth())));
    }
}
