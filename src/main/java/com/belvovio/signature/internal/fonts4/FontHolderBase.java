/*
 * Base class for holders of a FontStore: subclasses create and fill context, and getFonts returns
 * its families under a lock on that store, throwing ArgumentException2 once context is null.
 */
package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontStore;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;

public abstract class FontHolderBase implements Releasable {

    protected FontStore context;

    public Font2[] getFonts() {
        if (this.context == null) {
            throw new ArgumentException2("Parameter is not valid");
        }
        synchronized (this.context) {
            return this.context.getFamilies();
        }
    }

    public void release() {
        // Runs the subclass hook with manual set to true before MemoryUtil.release is applied to
        // this holder.
        this.release(true);
        MemoryUtil.release(this);
    }

    protected void release(boolean manual) {
    }

    public FontStore getContext() {
        return this.context;
    }

}
