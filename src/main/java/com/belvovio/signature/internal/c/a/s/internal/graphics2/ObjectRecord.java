/*
 * Carries a RegionShape, either given directly or parsed from region records in the argument
 * bytes. On playback it selects that shape as the renderer's current object before the base play;
 * its type code is 0x6FF.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.io.IOException;

public final class ObjectRecord extends PayloadBase {
    RegionShape value;

    public ObjectRecord() {
    }

    public ObjectRecord(RegionShape payload) {
        this.value = payload;
    }

    @Override
    public void read(byte[] arguments, int offset, int size)
            throws ChainedException, IOException {
        value = new RegionShape();
        // The size argument is not consulted; readRegionRecords alone decides how far parsing goes
        // from offset.
        offset += value.readRegionRecords(arguments, offset);
    }

    @Override
    public int getType() {
        return 0x6FF;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        // The Object cast fixes which selectObject overload is called.
        renderer.selectObject((Object) value);

        super.play(renderer, metafile, level);
    }
}
