/*
 * Base for the record players: the inherited render hook is sealed to forward each record to the
 * DrawingPlayer from getPlayer, while play holds the per-record logic that subclasses cast,
 * prepare and pass on.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public abstract class RecordPlayer extends Operator2 {
    public abstract DrawingPlayer getPlayer();

    @Override
    protected final void render(XmlElementBase r, MetafileRenderState s) {
        // getPlayer must not return null here, or render throws NullPointerException.
        getPlayer().playRecord(r, s);
    }

    public abstract void play(XmlElementBase r, MetafileRenderState s);
}
