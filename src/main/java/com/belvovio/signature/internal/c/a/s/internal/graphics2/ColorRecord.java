/*
 * Carries pen settings (a style flags short, a width and a color), filled either from record bytes
 * or from a Pen2. On playback it selects a StrokePen whose stroke comes from
 * StrokePen.createStroke(flags, size).
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.bmp.StrokePen;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.awt.Color;
import java.io.IOException;

/**
 * Record that selects a pen built from style flags, width and color.
 */
public final class ColorRecord extends PayloadBase {
    short flags;
    short size;
    Color color;

    public ColorRecord() {
    }

    /**
     * Only the color is set here; flags and size stay zero.
     */
    public ColorRecord(Color payload) {
        this.color = payload;
    }

    public ColorRecord(Pen2 source) {
        this.color = ColorValue.toAwtColor(source.getColor());

        // Style flags: dash style in the low bits, end cap and line join above.
        int nativeFlags = 0;

        // Line join 0 sets 0x2000 and join 1 sets 0x1000; any other join adds no bit.
        switch (source.getLineJoin()) {
            case 0:
                nativeFlags |= 0x2000;
                break;
            case 1:
                nativeFlags |= 0x1000;
                break;
            default:
                break;
        }

        // End cap 0 sets 0x200 and cap 1 sets 0x100; other caps add nothing.
        switch (source.getEndCap()) {
            case 0:
                nativeFlags |= 0x200;
                break;
            case 1:
                nativeFlags |= 0x100;
                break;
            default:
                break;
        }

        // The dash style is ORed in unchanged, so dash 1 with join 1 and cap 0 gives 0x1201; the
        // width is narrowed to a short.
        this.flags = (short) (source.getDashStyle() | nativeFlags);
        this.size = (short) source.getWidth();
    }

    @Override
    public void read(byte[] arguments, int offset, int size)
            throws ChainedException, IOException {
        flags = ByteReader.readShort(arguments, offset);
        offset += 2;

        this.size = ByteReader.readShort(arguments, offset);
        // Advances four bytes rather than two, so the color is read six bytes past the starting
        // offset.
        offset += 4;

        this.color = ByteReader.readColor(arguments, offset);
    }

    @Override
    public int getType() {
        return 0x2FA;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.selectObject(new StrokePen(StrokePen.createStroke(flags, size), color));

        super.play(renderer, metafile, level);
    }
}
