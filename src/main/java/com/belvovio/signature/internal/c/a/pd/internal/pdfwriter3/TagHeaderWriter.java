package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

public class TagHeaderWriter extends ContentWriterBase
{
    private long tagStartPosition;

    public TagHeaderWriter(PdfWriter pdfWriter)
    {
        super(pdfWriter);
    }
    
    // Reserves a 6-byte header that endTag fills in once the tag length is known
    public void beginTag() {
        tagStartPosition = getBitWriter().getOutput().getBaseStream().getPosition();
        getBitWriter().writeBytes(new byte[6]);
    }

    public void endTag(int tagType) {
        // The length excludes the 6 reserved bytes. A header at 100 with the position at 130 gives
        // 24. All body bytes, including flushed bits, must be written before this call.
        int tagLength = (int)(getBitWriter().getOutput().getBaseStream().getPosition() - tagStartPosition - 6);
        // Go back to the reserved header, write it, then return to the end of the output
        getBitWriter().getOutput().seek((int)tagStartPosition, 0);
        getBitWriter().writeTypeAndValue(tagType, tagLength);
        // Origin 2 seeks from the end, so later tags append after this one.
        getBitWriter().getOutput().seek(0, 2);
    }
}
