/*
 * Holds a render context, chart data and a layout rectangle given at construction and hands each
 * back through a package-level getter; no method here reassigns them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ElementContext {

    private RenderContext4 styleSource;
    private ChartBase contentSource;
    private RectF settingsSource;

    /**
     * The three references are stored as passed, with no null checks.
     */
    public ElementContext(RenderContext4 styleSource, ChartBase diagramData, RectF layout) {
        this.styleSource = styleSource;
        this.contentSource = diagramData;
        this.settingsSource = layout;
    }

    final RenderContext4 getStyleSource() {
        return styleSource;
    }

    final ChartBase getContentSource() {
        return contentSource;
    }

    final RectF getSettingsSource() {
        return settingsSource;
    }
}
