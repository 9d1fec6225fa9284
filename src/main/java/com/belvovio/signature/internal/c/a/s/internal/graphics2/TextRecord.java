/*
 * Carries font settings as a FontInfo, either given directly or parsed by readLogFont16 from the
 * record bytes. On playback it wraps them with the renderer in a new FontSpec that becomes the
 * selected object; its type code is 0x2FB.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontInfo;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontSpec;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.io.IOException;

public final class TextRecord extends PayloadBase {
    FontInfo payload;

    public TextRecord() {
    }

    public TextRecord(FontInfo payload) {
        this.payload = payload;
    }

    @Override
    public void read(byte[] bytes, int offset, int size)
            throws ChainedException, IOException {
        this.payload = new FontInfo();
        payload.readLogFont16(bytes, offset);
    }

    @Override
    public int getType() {
        return 0x2FB;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.selectObject(new FontSpec(renderer, payload));
        super.play(renderer, metafile, level);
    }

    /**
     * Builds a fresh FontSpec only to report its family name, and returns null when no payload has
     * been set or read.
     */
    public String getText(AbstractRenderer renderer) {
        if (payload != null)
            return new FontSpec(renderer, payload).getFamily();
        return null;
    }
}
