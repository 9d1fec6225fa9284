/*
 * Base class for font collections that share a FontRegistry handle, which subclasses set in their
 * constructors. getFonts reads the family list while holding the handle's lock. dispose and
 * finalization both route to disposeResources, whose base version does nothing, so subclasses
 * override it to release their state.
 */
package com.belvovio.signature.internal.ext.lib.core.system.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.fonts.FontRegistry;
import com.belvovio.signature.internal.ext.lib.core.system.draw.FontFamily;

public abstract class FontResource implements Disposable {
    protected FontRegistry handle;
    public FontFamily[] getFonts(){
        if (handle == null)
            throw new ArgumentException2("Parameter is not valid");
        FontFamily[] families = null;
        synchronized (handle) {
            families = handle.getFontFamilies();
        }
        return families;
    }

    @Override
    public void dispose() {
        disposeResources(true);
        Ignore.release(this);
    }

    protected void disposeResources(boolean disposing)
    {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Finalization passes false and dispose passes true. The base implementation ignores the
        // flag.
        disposeResources(false);
    }

    public FontRegistry getHandle(){
        return handle;
    }
}
