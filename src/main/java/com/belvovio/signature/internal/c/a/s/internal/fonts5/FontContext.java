/*
 * Wraps one FontLoader created at construction and forwards folder loads, raw buffer loads and
 * font listing to it. Disposing the context disposes that loader.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts5;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontLoader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

public class FontContext implements IDisposable
{
    private final FontLoader store;

    public FontContext()
    {
        this.store = new FontLoader();
    }

    public final FontFamily[] getFonts()
    {
        return store.getFonts();
    }

    public final void addFontFolder(String path)
    {
        store.loadFile(path);
    }

    public final void addFont(IntPtr pointer, int count)
    {
        store.loadBuffer(pointer, count);
    }

    /**
     * Returns the shared loader itself rather than a new one, so anything done through it affects
     * this context, and disposing the context disposes it too.
     */
    public FontLoader getStore()
    {
        return store;
    }

    @Override
    public final void dispose()
    {
        this.store.dispose();
    }
}
