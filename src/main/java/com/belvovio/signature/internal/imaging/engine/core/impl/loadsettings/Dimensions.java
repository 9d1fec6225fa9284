/*
 * Load context holding a width and height; nothing here sets them, so both read 0 on a new
 * instance.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings;

import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;

public class Dimensions extends LoadContext {

    private int width;
    private int height;

    public Dimensions() {
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
