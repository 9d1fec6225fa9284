/*
 * Plays a FlagsRecord by setting the current position to its x and y and selecting the region
 * given by the low byte of its flags value, before a playBody that receives only the render state.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.FlagsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ExtendedRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        FlagsRecord r = (FlagsRecord) record;
        renderer.setCurrentPosition(r.getX(), r.getY());
        // The mask limits the region index to 0 to 255, so a flags value of 0x2103 selects region
        // 3.
        renderer.selectRegion(r.getFlagsValue() & 0xFF);
        playBody(renderer);
    }

    protected abstract void playBody(MetafileRenderState renderer);
}
