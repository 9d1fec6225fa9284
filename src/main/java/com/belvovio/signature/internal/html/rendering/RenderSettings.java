package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * @hide
 * 
 *       Rendering settings
 */
public class RenderSettings {
    /**
     * @hide
     * 
     *       browsing context.
     */
    private HtmlBrowsingContext context;
    /**
     * @hide
     * 
     *       service enabling flag.
     */
    private boolean enabled;
    /**
     * @hide
     * 
     *       font mapping.
     */
    private Dictionary2<String, Rectangle2> fontMap = null;
    /**
     * @hide
     * 
     *       clipping flag.
     */
    private boolean clipToPage = true;
    /**
     * @hide
     * 
     *       embedding flag.
     */
    private boolean embedFonts = false;

    /**
     * @hide
     * 
     *       Rendering options
     */
    private RenderingOptions options;

    /**
     * Rendering resolution in DPI; the default is 96.
     */
    private int resolution = 96;


    /**
     * @hide
     * 
     *       Gets browsing context of rendering process.

     */
    public HtmlBrowsingContext getContext() {
        return context;
    }

    /**
     * @hide
     * 
     *       Sets browsing context of rendering process.
     * @param value         The new value.

     */
    public void setContext(HtmlBrowsingContext value) {
        context = value;
    }

    /**
     * @hide
     * 
     *       Gets enabling flag.

     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @hide
     * 
     *       Sets enabling flag.
     * @param value         The new value.

     */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * @hide
     * 
     *       Gets font mapping.

     */
    public Dictionary2<String, Rectangle2> getFontMap() {
        // Returns null unless a map has been set.
        return fontMap;
    }

    /**
     * @hide
     * 
     *       Sets font mapping.
     * @param value         The new value.

     */
    public void setFontMap(Dictionary2<String, Rectangle2> value) {
        fontMap = value;
    }

    /**
     * @hide
     * 
     *       Gets clipping flag.

     */
    public boolean isClipToPage() {
        // Clipping to the page is on by default.
        return clipToPage;
    }

    /**
     * @hide
     * 
     *       Sets clipping flag.
     * @param value         The new value.

     */
    public void setClipToPage(boolean value) {
        clipToPage = value;
    }

    /**
     * @hide
     * 
     *       Gets embedding flag.

     */
    public boolean isEmbedFonts() {
        // Font embedding is off by default.
        return embedFonts;
    }

    /**
     * @hide
     * 
     *       Sets embedding flag.
     * @param value         The new value.

     */
    public void setEmbedFonts(boolean value) {
        embedFonts = value;
    }

    /**
     * @hide
     * 
     *       Gets Rendering options
     */
    public RenderingOptions getOptions() {
        return options;
    }

    /**
     * @hide
     * 
     *       Sets Rendering options
     */
    public void setOptions(RenderingOptions value) {
        // The options object is stored as given, without copying, so later changes to it are
        // visible here.
        options = value;
    }

    /**
     * @hide
     * 
     *       Resolution (DPI) of rendering

     */
    public int getResolution() {
        return resolution;
    }

    /**
     * @hide
     * 
     *       Sets resolution (DPI) of rendering.
     * @param value         The new value.

     */
    public void setResolution(int value) {
        // No range check is made; the value is stored as given.
        resolution = value;
    }
}
