/*
 * Collects drawing entries and writes them as one DefineSprite tag that holds a single frame,
 * passing each entry to GraphicsWriter in the order it was added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class SpriteTagWriter extends ContentWriterBase {
    public SpriteTagWriter(PdfWriter pdfWriter, short spriteId) {
        super(pdfWriter);
        this.spriteId = spriteId;
    }

    public void addEntry(short characterId, Matrix transform, String className) {
        addEntry(characterId, transform, className, false);
    }

    /**
     * Each entry gets the next value of a counter that starts at 1, so the first three entries
     * receive 1, 2 and 3.
     */
    public void addEntry(short characterId, Matrix transform, String className, boolean forceShow) {
        ImageDescriptor descriptor = new ImageDescriptor(characterId, transform, nextCharacterId++, className, forceShow);
        entries.addItem(descriptor);
    }

    public void writeSpriteTag() {
        TagHeaderWriter header = new TagHeaderWriter(getPdfWriter());
        header.beginTag();

        getBitWriter().writeShort(spriteId);  // SpriteID
        getBitWriter().writeShort((short)1);  // FrameCount

        GraphicsWriter writer = new GraphicsWriter(getPdfWriter());

        for (ImageDescriptor descriptor : entries) {
            writer.writeDrawing(descriptor);
        }

        // The raw values 1 and 0 equal SwfTagType.SHOW_FRAME and END, and both inner tags carry
        // length 0. Entries stay in the list after writing, so a second call writes them again.
        getBitWriter().writeTypeAndValue(1, 0);  // ShowFrame
        getBitWriter().writeTypeAndValue(0, 0);  // End

        header.endTag(SwfTagType.DEFINE_SPRITE);
    }

    private short nextCharacterId = 1;
    private GenericList<ImageDescriptor> entries = new GenericList<ImageDescriptor>();
    private short spriteId;

        public short getSpriteId()
    {
        return spriteId;
    }
}
