package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Font;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;

public class CdrLoadOptions extends LoadOptions {

    private Font defaultFont;

    /**
     * Initializes a new instance of the {@link CdrLoadOptions} class.
     */
    public CdrLoadOptions() {
        // Each instance builds its own Font, so instances never share one default font object.
        defaultFont = new Font("Arial", 16.0F, 0);
    }

    /**
     * Gets/sets default CDR font. Default value is Arial, 16.
     *
     * @return The default CDR font.
     */
    public final Font getDefaultFont() {
        return this.defaultFont;
    }

    /**
     * Gets/sets default CDR font. Default value is Arial, 16.
     *
     * @param value The default CDR font.
     */
    public final void setDefaultFont(Font value) {
        // Null is stored as given; no fallback to the default font happens here.
        this.defaultFont = value;
    }
}
