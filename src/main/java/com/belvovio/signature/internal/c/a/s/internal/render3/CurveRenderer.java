/*
 * Plays a rectangle record by filling it. writeBody casts the render state's surface to
 * GraphicsContext and fills the record's rectangle with the state's current brush. getPlayer
 * exposes a RenderVisitor bound to this instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.SimpleEncoder;
import com.belvovio.signature.internal.metafile.records7.RectDataRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class CurveRenderer extends SimpleEncoder
{
    /**
     * Created once per instance and returned by every getPlayer call.
     */
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return this.adapter;
    }

    @Override
    protected void writeBody(RectDataRecord rectData, MetafileRenderState state)
    {
        ((GraphicsContext)state.getSurface()).fillRect(state.getBrush(), rectData.getRectData().getRect().toRectangle());
    }
}
