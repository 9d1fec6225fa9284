package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

public class SwfHeaderWriter extends ContentWriterBase {
    // the stage size
    private static final int FRAME_WIDTH = 20000;
    private static final int FRAME_HEIGHT = 12000;

    public SwfHeaderWriter(PdfWriter writer) {
        super(writer);
    }

    /**
     * The signature is 'F' or 'C' followed by "WS", with version 11. The stage is 20000×12000
     * twips, which is 1000×600 pixels at 20 twips per pixel. The frame rate is an 8.8 fixed value,
     * so the two bytes give 24.0 frames per second.
     */
    public void writeFileHeader(boolean isCompressed) {
        // signature
        getBitWriter().writeByte(isCompressed ? 67 : 70); // F - uncompressed, C - compressed
        getBitWriter().writeByte('W');
        getBitWriter().writeByte('S');
        getBitWriter().writeByte(11); // swf version
        // total file size (zero for now)
        getBitWriter().writeInt(0);
        // frame size
        getBitWriter().writeBox(0, FRAME_WIDTH, 0, FRAME_HEIGHT); // (in twips)
        // frame rate (fractional part)
        getBitWriter().writeByte(0);
        // frame rate
        getBitWriter().writeByte(24);
        // frame count
        getBitWriter().writeShort(1);
    }
}
