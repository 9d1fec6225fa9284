/*
 * Exposes the fonts already available on the system. The registry is built from AvailableFonts,
 * and its families are initialised with the default source from FontProviders. disposeResources
 * only delegates to the base, so the handle stays set after dispose.
 */
package com.belvovio.signature.internal.ext.lib.core.system.text;

import com.belvovio.signature.internal.c.a.a.g.fonts.AvailableFonts;
import com.belvovio.signature.internal.c.a.a.g.fonts.FontFamilies;
import com.belvovio.signature.internal.c.a.a.g.fonts.FontRegistry;
import com.belvovio.signature.internal.ext.lib.core.system.fontnames.FontProviders;

public final class SystemFontSource extends FontResource {
    public SystemFontSource()
    {
        handle = new FontRegistry(AvailableFonts.getAvailableFonts());

        handle.init(FontFamilies.createFontFamilies(handle.getFontMap(), this),
                FontProviders.defaultSource());
    }

    @Override
    protected void disposeResources(boolean disposing)
    {
        super.disposeResources(disposing);
    }
}
