/*
 * Holds a clipping region that narrows as paths or other clip states are intersected into it, with
 * null arguments ignored. copy gives a new Clip2 around region.copy(), while copyAsObject and
 * getState hand out the region held in the field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GraphicsPathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Region2 render state.
 */
public class Clip2 implements Copyable, RenderState {
    /**
     * Region being clipped; the public constructor starts it as a new Region2.
     */
    private Region2 state;

    public Clip2() {
        state = new Region2();
    }

    /**
     * Used by copy so that the new instance wraps the region it is given.
     */
    private Clip2(Region2 state) {
        this.state = state;
    }

    public Region2 getState() {
        return state;
    }

    public void setState(Region2 value) {
        state = value;
    }

    @Override
    public void intersectPath(GraphicsPath2 path) {
        if (path == null) {
            return;
        }
        // path must be a GraphicsPathBuilder, whose underlying path is intersected into the
        // region.
        state.intersect5(TypeConverter.<GraphicsPathBuilder>cast(path, GraphicsPathBuilder.class).getPath());
    }

    @Override
    public void intersectState(RenderState state) {
        if (state == null) {
            return;
        }
        // Only another Clip2 fits here. The parameter shadows the field, so this.state is the
        // region that gets narrowed.
        this.state.intersect2(TypeConverter.<Clip2>cast(state, Clip2.class).getState());
    }

    @Override
    public boolean renderTo(GraphicsCanvas presenter) {
        if (presenter == null) {
            throw new ArgumentNullException2("presenter");
        }

        throw new UnsupportedOperationException();
    }

    @Override
    public boolean renderAsPath(GraphicsCanvas presenter) {
        if (presenter == null) {
            throw new ArgumentNullException2("presenter");
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public Object copyAsObject() {
        // Returns the region held in the field, so changes made through it reach this clip.
        return getState();
    }

    @Override
    public RenderState copy() {
        // Wraps region.copy() rather than the field itself, so the two clips don't share the same
        // field value.
        return new Clip2(this.state.copy());
    }
}
