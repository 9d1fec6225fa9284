/*
 * Writes a fixed-layout header: three signature bytes, a version byte of 11, a four-byte zero, a
 * rectangle built from the given width and height, then two bytes and a short of fixed values.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

public class HeaderWriter extends RecordWriterBase {
    public HeaderWriter(ExportContext context) {
        super(context);
    }

    public final void writeHeader(boolean compressed, int width, int height) {
        // Signature "CWS" when compressed, "FWS" otherwise
        int fc = compressed ? 'C' : 'F';
        getWriter().writeByte(fc & 0xFF);
        getWriter().writeByte('W');
        getWriter().writeByte('S');
        getWriter().writeByte(11);
        getWriter().writeInt(0);
        getWriter().writeRect(0, width, 0, height);
        getWriter().writeByte(0);
        getWriter().writeByte(24);
        getWriter().writeShort(1);
    }
}
