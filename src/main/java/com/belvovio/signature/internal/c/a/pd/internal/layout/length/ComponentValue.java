package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ColorUtil;

/**
 * This Value type stores a color.
 *
 */
public class ComponentValue extends Value {
    /**
     * The cache.
     */
    private static Interner cache = new Interner();
    /**
     * The storage used to store the color value.
     */
    protected Color3 storage;

    public ComponentValue(Color3 color) {
        // The color is copied into this value's own storage, so later changes to the argument do
        // not alter this value.
        storage = new Color3();
        color.copyTo(storage);
    }

    /**
     * Construct an interned color value.
     *
     * @param ctx
     *            the rendering context
     * @param def
     *            the color string
     * @return the new value
     */
    public static ComponentValue of(RenderingContext ctx, String def) {
        // The parsed color is copied before interning, so an equal existing value may be returned
        // instead of cc.
        ComponentValue cc = new ComponentValue(ColorUtil.parseColor(ctx, def).copy());
        return (ComponentValue) cache.intern(cc);
    }

    /**
     * Construct an interned color value.
     *
     * @param color
     *            the color of the value
     * @return the new value
     */
    public static ComponentValue of(Color3 color) {
        ComponentValue cc = new ComponentValue(color.copy());
        return (ComponentValue) cache.intern(cc);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Color3 evaluate(RenderingContext ctx) {
        // This returns the stored color itself, not a copy, and ctx is not used. Changing the
        // result changes the shared interned value.
        return storage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The color is formatted from a copy, leaving storage untouched.
        return ColorUtil.formatColor(storage.copy());
    }

    /**
     * Returns this value.
     */
    public ComponentValue getSelf() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getRawValue() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The hash follows the stored color.
        return storage.hashCode();
    }
}
