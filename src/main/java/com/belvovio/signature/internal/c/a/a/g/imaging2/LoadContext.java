/*
 * A mutable bag of settings handed to a load: an error mode, an error color, a tag, two flags, a
 * depth counter, a font loader list and an ImageTransform source. No method reads another field,
 * so values change only through the setters.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.engine.imaging.Color2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.fontloading.FontLoader;
import com.belvovio.signature.internal.progress.ListenerProvider;

import java.util.List;

/**
 * Carries the information about the loading environment on Load action.
 */
public class LoadContext implements ListenerProvider {
    /**
     * There is no setter, so getMode returns 1 for every instance.
     */
    private int mode = 1;

    /**
     * Gets the error handling mode.
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * This is fixed when the object is created, because no setter exists.
     */
    private Color2 errorHandler = Color2.fromKnownColorIndex164();

    /**
     * Gets the error handler color value.
     */
    public Color2 getErrorHandler() {
        return this.errorHandler;
    }

    private Object tag;
    private boolean flag = false;
    /**
     * Nothing here assigns enabled after this, so isEnabled returns true.
     */
    private boolean enabled = true;
    /**
     * Nothing here assigns items, so getItems returns null unless the list is set elsewhere.
     */
    private List<FontLoader> items;
    private int depth = 0;

    public boolean isEnabled() {
        return this.enabled;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object value) {
        this.tag = value;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public List<FontLoader> getItems() {
        return this.items;
    }

    private ImageTransform source;

    @Override public final ImageTransform getSource() {
        return this.source;
    }

    public final void setSource(ImageTransform value) {
        this.source = value;
    }
}
