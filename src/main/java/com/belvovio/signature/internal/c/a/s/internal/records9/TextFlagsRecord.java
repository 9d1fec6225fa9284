package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class TextFlagsRecord extends ShortValueRecord {
    public TextFlagsRecord() {
    }

    /**
     * A null format leaves value at 0.
     */
    public TextFlagsRecord(StringFormat2 format) {

        if (format != null) {
            switch (format.getAlignment()) {
            // Alignment 0 gives 0x0000 and alignment 1 gives 0x0006.
            // Alignment 2 gives 0x0002, and any other alignment adds nothing.
            case 0:
                this.value |= 0x0000;
                break;
            case 1:
                this.value |= 0x0006;
                break;
            case 2:
                this.value |= 0x0002;
                break;
            default:
                break;
            }
            switch (format.getLineAlignment()) {
            case 0:
                this.value |= 0x0000;
                return;
            case 1:
                this.value |= 0x0006;
                break;
            case 2:
                break;
            default:
                // Any other line alignment returns before 0x0008 is added, so only the alignment
                // bits are kept.
                return;
            }
            // This is reached only for line alignment 1 or 2. For example, alignment 2 with
            // line alignment 2 gives 0x0002 | 0x0008 = 0x000A.
            this.value |= 0x0008;
        }
    }

    @Override
    public int getType() {
        return 302;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        renderer.setTextAlign(this.value);
        super.play(renderer, metafile, recordNumber);
    }
}
