/*
 * Writes a tag of type 69 whose body is eight flag bits followed by 24 zero bits, framed by
 * TagLengthWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

public class FileAttributesWriter extends RecordWriterBase {
    public FileAttributesWriter(ExportContext context) {
        super(context);
    }

    public final void writeFileAttributes() {
        TagLengthWriter tagLength = new TagLengthWriter(getContext());
        tagLength.beginTag();
        // The flags total exactly 8 bits and the padding 24, so the body is four whole bytes and
        // needs no explicit flush before endTag.
        getWriter().writeUnsignedBits(0, 1, false);
        getWriter().writeUnsignedBits(0, 1, false);
        getWriter().writeUnsignedBits(0, 1, false);
        getWriter().writeUnsignedBits(1, 1, false);
        getWriter().writeUnsignedBits(1, 1, false);
        getWriter().writeUnsignedBits(0, 2, false);
        getWriter().writeUnsignedBits(1, 1, false);
        getWriter().writeUnsignedBits(0, 24, false);
        tagLength.endTag(69);
    }
}
