/*
 * Groups the settings of one page. Header, footer and legend can be replaced through setters.
 * Margins, page settings and view settings are created once and are only changed through the
 * objects their getters return. The constructor fills header, footer and legend with fresh default
 * instances, so they start non-null, though their setters accept null.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * Contains page settings.
 */
public class PageInfo {
    private HeaderFooterInfo footer;
    private HeaderFooterInfo header;
    private PageLegend legend;
    /**
     * These three fields are final, so callers edit the returned objects in place instead of
     * swapping them.
     */
    private final PageMargins margins = new PageMargins();
    private String name;
    private final PageSettings pageSettings = new PageSettings();
    private final PageViewSettings pageViewSettings = new PageViewSettings();

    public PageInfo() {
        this.setHeader(new HeaderFooterInfo());
        this.setFooter(new HeaderFooterInfo());
        this.setLegend(new PageLegend());
    }

    public final HeaderFooterInfo getFooter() {
        return this.footer;
    }

    /**
     * Sets data about footer.
     *
     * @param value {@link HeaderFooterInfo}.
     */
    public final void setFooter(HeaderFooterInfo value) {
        footer = value;
    }

    public final HeaderFooterInfo getHeader() {
        return this.header;
    }

    /**
     * Sets data about header.
     *
     * @param value {@link HeaderFooterInfo}.
     */
    public final void setHeader(HeaderFooterInfo value) {
        header = value;
    }

    public final PageLegend getLegend() {
        return this.legend;
    }

    /**
     * Sets data about Legend.
     *
     * @param value {@link PageLegend}.
     */
    public final void setLegend(PageLegend value) {
        legend = value;
    }

    public final PageMargins getMargins() {
        return this.margins;
    }

    /**
     * Contains data about page name.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Package-private, so outside code can read the name but not set it. It stays null until this
     * is called.
     */
    final void setName(String value) {
        name = value;
    }

    public final PageSettings getPageSettings() {
        return this.pageSettings;
    }

    public final PageViewSettings getPageViewSettings() {
        return this.pageViewSettings;
    }

}
