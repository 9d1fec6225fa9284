/*
 * Frames a tag body: beginTag reserves a six-byte header at the current position, and endTag later
 * fills it with the tag type and body length, then moves back to the end of the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

public class TagLengthWriter extends RecordWriterBase {
    // Points at the first byte of the tag.
    private long lengthPosition;

    public TagLengthWriter(ExportContext context) {
        super(context);
    }

    public final void beginTag() {
        lengthPosition = getWriter().getStream().getBaseStream().getPosition();
        getWriter().writeBytes(new byte[6]);
    }

    public final void endTag(int tag) {
        // The length leaves out the header and counts only whole bytes, so the body must end byte
        // aligned: beginning at 100 and ending at 130 gives 24.
        int length = (int) (getWriter().getStream().getBaseStream().getPosition() - lengthPosition - 6);
        getWriter().getStream().seek((int) lengthPosition, 0);
        getWriter().writeTagHeader(tag, length);
        getWriter().getStream().seek(0, 2);
    }
}
