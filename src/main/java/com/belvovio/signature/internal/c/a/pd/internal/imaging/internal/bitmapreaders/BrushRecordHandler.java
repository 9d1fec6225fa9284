/*
 * Fills a Style element from a record and stores it in the current node's style map under the
 * style index that is read first. The field layout depends on the document version. Versions 1300
 * and up first walk a chain of blocks, and versions 600 and up skip extra bytes at several points,
 * so every read after the first is placed by these version branches. The foreground color comes
 * from readRecordHeader and is then converted with the document's resources. An index list of
 * shorts follows, clamped to what remains, and two ints at a fixed offset from the list start end
 * the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Style;

public class BrushRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        Style style = TypeHelper.castTo(element, Style.class);
        if (style == null) {
            return;
        }

        int styleIndex = reader.readInt();
        BaseStream stream = reader.getStream();
        if (document.getVersion() >= 1300) {
            boolean validStyle = false;

            // skip chained blocks until the one tagged with 1
            int currentPos;
            // Each pass moves forward currentPos bytes and reads a tag int, and the loop ends once
            // that tag is 1. The update expression runs before the condition, so after the tag 1
            // one more int is consumed. A negative distance, or one reaching the stream end,
            // abandons the record without touching the style map. Example: the first pass skips 0
            // bytes; if its tag is 0 and the next int is 8, the second pass skips 8 bytes.
            for (currentPos = 0; !validStyle; currentPos = reader.readInt()) {
                if (currentPos < 0 || stream.getPosition() + (long) currentPos >= stream.getLength()) {
                    return;
                }

                stream.seek((long) currentPos, 1);
                validStyle = reader.readInt() == 1;
            }
        }

        short type = reader.readShort();
        short flags = reader.readShort();
        short weight = reader.readShort();
        if (document.getVersion() < 1300 && document.getVersion() >= 600) {
            stream.seek(2L, 1);
        }

        double offsetX = reader.readUnits(document.getColorDepth());
        // Stored in hundredths, so a short of 250 gives 2.5.
        double offsetY = reader.readShort() / 100.0D;
        if (document.getVersion() >= 600) {
            stream.seek(2L, 1);
        }

        double size = reader.readAngle(document.getColorDepth());
        if (document.getVersion() >= 1300) {
            stream.seek(46L, 1);
        } else if (document.getVersion() >= 600) {
            stream.seek(52L, 1);
        }

        ColorInfo forgroundColor = reader.readRecordHeader(document.getVersion());
        if (document.getVersion() >= 600) {
            stream.seek(16L, 1);
        } else {
            stream.seek(10L, 1);
        }

        short count = reader.readShort();
        // Each entry takes 2 bytes, so the count is capped at half of what remains. For example, a
        // count of 50 with 40 bytes left becomes 20. A negative count reads no entries.
        if ((long) count > reader.getRemaining() / 2L) {
            count = (short) ((int) (reader.getRemaining() / 2L));
        }

        long position = stream.getPosition();
        AttributeInfo indexList = new AttributeInfo();

        for (int i = 0; i < count; ++i) {
            indexList.add(reader.readShort());
        }

        // An absolute seek to 20 bytes past the list start, whatever the count was. With count 3
        // only 6 bytes were read, so 14 more are passed over.
        stream.seek(position + 20L, 0);
        int count1 = reader.readInt();
        int index1 = reader.readInt();
        style.setStyleIndex(styleIndex);
        style.setType(type);
        style.setFlags(flags);
        style.setWeight(weight);
        style.setOffsetX(offsetX);
        style.setOffsetY(offsetY);
        style.setSize(size);
        style.setFill(forgroundColor);
        // The converted color goes into the fill object set on the line before.
        style.getFill().setBlue(ColorConverter.convert(forgroundColor, document.getResources()));
        style.setIndexList(indexList);
        style.setCount(count1);
        style.setIndex(index1);
        document.getCurrentNode().getStyleMap().put(styleIndex, style);
    }
}
