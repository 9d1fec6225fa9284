/*
 * Builds a FontStore from the families FontCatalog.getFontFamilies returns, and initializes its
 * family list with FontCache.getInstance as provider. getFonts and release come from
 * FontHolderBase, and the release hook here only defers to it.
 */
package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.c.a.b.internal.font.FontCache;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontCatalog;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontStore;
import com.belvovio.signature.internal.shaded.imaging.core.internal.fonts.FontUtils;

public final class SystemFontSource extends FontHolderBase {
    public SystemFontSource() {
        this.context = new FontStore(FontCatalog.getFontFamilies());
        this.context.initialize(FontUtils.createFamilies(this.context.getFontsByName(), this), FontCache.getInstance());
    }

    @Override
    protected void release(boolean manual) {
        super.release(manual);
    }
}
