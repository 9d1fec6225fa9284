/*
 * Record player for DrawImagePointsRecord that draws nothing itself. Its body forwards the record
 * and the current render state to its own DrawingRenderer through playCompoundRecord.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.emfplus.players.ByteFieldRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class CellRenderer extends ByteFieldRecordPlayer {

    /**
     * Created once per instance with a reference to this player, so getPlayer and playBody always
     * use the same renderer.
     */
    private final DrawingRenderer handler = new DrawingRenderer(this);

    @Override
    public DrawingPlayer getPlayer() {
        return this.handler;
    }

    @Override
    protected void playBody(DrawImagePointsRecord drawImagePointsRecord, MetafileRenderState state) {
        getPlayer().playCompoundRecord(drawImagePointsRecord, state);
    }
}
