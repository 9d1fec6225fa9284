/*
 * Reads a ParagraphFormat as a fixed run of Int32 and single-precision fields in stream order. The
 * nested PatternReader reads last and is given the format object that is already filled in.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ParagraphFormat;
import com.belvovio.signature.internal.c.a.s.internal.convert.ShortConverter;
import com.belvovio.signature.internal.io4.BinaryReader;

public class HeaderInfoReader {
    public static ParagraphFormat readHeaderInfo(BinaryReader reader) {
        ParagraphFormat para = new ParagraphFormat();
        {
            para.setObjectId(ObjectIdReader.read(reader));
            para.setPosition(reader.readInt32());

            // Alignment and bullet index are stored in the stream as Int32 and narrowed to short
            // on assignment.
            para.setAlignment(ShortConverter.toShort(reader.readInt32()));
            para.setZOrder(reader.readInt32());
            para.setSpaceBefore(reader.readInt32());
            para.setIndentLeft(reader.readInt32());
            para.setBulletIndex(ShortConverter.toShort(reader.readInt32()));
            para.setLetterSpacing(reader.readSingle());
            para.setTabStop(reader.readInt32());
            para.setTabSize(reader.readSingle());
            para.setScaleY(reader.readSingle());
            para.setScaleX(reader.readSingle());
            para.setOutlineLevel(reader.readInt32());
            para.setRevision(reader.readInt32());
            para.setBulletType(reader.readInt32());
            // The partly filled format is passed in, so the borders reader can draw on any field
            // set above it; this step must stay last.
            PatternReader patternReader = new PatternReader(para);
            para.setBorders(patternReader.read(reader));
        }

        return para;
    }
}
