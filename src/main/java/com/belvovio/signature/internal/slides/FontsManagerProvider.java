/*
 * Resolves which font data source a presentation component should use. getFontsManager finds the
 * owning Presentation and returns its fonts manager's data, or else a shared fallback. Each
 * provider instance wraps the shared default fonts in its own FontDataSource.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class FontsManagerProvider {
    public FontsManagerProvider() {
        this.fonts = new FontDataSource(FontsManagerProvider.getDefaultFonts());
    }

    private final FontDataSource fonts;

    public final FontDataSource getFonts() {
        return this.fonts;
    }

    private static final FontDataSource defaultFonts = new FontDataSource();

    public static FontDataSource getDefaultFonts() {
        return defaultFonts;
    }

    private static final FontDataSource fallbackFonts = new FontDataSource();

    public static FontDataSource getFallbackFonts() {
        return fallbackFonts;
    }

    /**
     * Accepts either a Presentation itself or a component whose getPresentation() is non-null. A
     * null component, or one without a presentation, gets the static fallback source, never null.
     */
    public static FontDataSource getFontsManager(IPresentationComponent component) {
        Presentation presentation = null;
        if (TypeHelper.isInstanceOf(component, Presentation.class)) {
            presentation = (Presentation) component;
        } else if (component != null && component.getPresentation() != null) {
            presentation = TypeHelper.<Presentation>cast(component.getPresentation(), Presentation.class);
        }

        return presentation != null ? ((FontsManager) presentation.getFontsManager()).getFonts() : FontsManagerProvider.getFallbackFonts();
    }
}
