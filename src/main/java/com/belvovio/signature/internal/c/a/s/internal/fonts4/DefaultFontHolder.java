package com.belvovio.signature.internal.c.a.s.internal.fonts4;

import com.belvovio.signature.internal.fonts7.FontSettings;
import com.belvovio.signature.internal.fonts8.FontFamilyUtils;
import com.belvovio.signature.internal.fonts8.FontRegistry;
import com.belvovio.signature.internal.fonts8.InstalledFonts;

/**
 * Default font set holder
 */
public final class DefaultFontHolder extends FontHolderBase {

    /**
	 * Initialize the default font set
	 */
    public DefaultFontHolder() {
        // Built from the installed font families, with family sources taken from the shared
        // FontSettings instance. Release clears nothing here, so handle stays set after dispose.
        this.handle = new FontRegistry(InstalledFonts.getFontFamilies());
        this.handle.setFamilies(FontFamilyUtils.createFamilies(this.handle.getFontFamilyMap(), this),
                FontSettings.getInstance());
    }

    /**
	 * Called to make according actions when the resources of the instance are
	 * being released.
	 */
    @Override
    protected void releaseResources(boolean disposing) {
        super.releaseResources(disposing);
    }

}
