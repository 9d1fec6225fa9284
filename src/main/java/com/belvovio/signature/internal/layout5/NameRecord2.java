/*
 * Reads and writes a fixed-layout binary record: a 20-unit string, a family id, two unsigned
 * shorts that are ignored, and an int size. A second pair, readFontInfo and writeFontInfo, handles
 * a RevisionDate and the ascender and descender, with further unused slots. Readers discard the
 * padding and writers emit zeros, so a round trip keeps the field order but not the padding
 * values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class NameRecord2 implements ThrowingAction {

    String fontName;
    int fontFamilyId;
    RevisionDate fontStyle;
    int ascender;
    int descender;
    int fontSize;

    NameRecord2() {
        this.fontStyle = RevisionDate.EMPTY;
    }

    NameRecord2(BaseReader r) throws Exception {
        this.fontStyle = RevisionDate.EMPTY;
        this.fontName = MergeUtil.readString(r, 20);
        this.fontFamilyId = r.readUShort();
        // The two unsigned shorts read here are dropped, and run writes zeros in their place.
        r.readUShort();
        r.readUShort();
        this.fontSize = r.readInt();
    }

    @Override
    public final void run(final ByteSink o) throws Exception {
        MergeUtil.writeString(this.fontName, o, 20);
        // Only the low 16 bits of the family id are written.
        o.writeShort((short)this.fontFamilyId);
        o.writeShort((short)0);
        o.writeShort((short)0);
        o.writeInt(this.fontSize);
    }

    final void readFontInfo(final BaseReader r) throws Exception {
        // The field order must match writeFontInfo: the date int, a skipped short, the ascender,
        // the descender, and a skipped int.
        this.fontStyle = MergeUtil.readRevisionDate(r.readInt());
        r.readUShort();
        this.ascender = r.readInt();
        this.descender = r.readInt();
        r.readInt();
    }

    public final void writeFontInfo(final ByteSink o) throws Exception {
        MergeUtil.writeRevisionDate(this.fontStyle, o);
        o.writeShort((short)0);
        o.writeInt(this.ascender);
        o.writeInt(this.descender);
        o.writeInt(0);
    }
}
