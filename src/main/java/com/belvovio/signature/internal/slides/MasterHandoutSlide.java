/*
 * Represents a handout master. At construction it creates its style holder and theme, makes itself
 * the theme's owner, and builds a theme manager and a renderer. The header/footer manager is
 * created on first request. It has no master of its own, so master shapes are always reported
 * hidden.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

public class MasterHandoutSlide extends BaseSlide implements IMasterHandoutSlide {
    private ShapeTextHolder styles;
    private DefaultTimingNode theme;
    private MasterHandoutSlideHeaderFooterManager headerFooterManager;
    private final MasterThemeManager themeManager;

    @Override
    public boolean getShowMasterShapes() {
        return false;
    }

    @Override
    public void setShowMasterShapes(boolean value) {
        // False is accepted and ignored because it already matches the getter; only true throws.
        if (value) {
            throw new NotSupportedException("MasterHandoutSlide doesn't contain another master slide and doesn't support this setter.");
        }
    }

    MasterHandoutSlide(MasterHandoutSlideHolder owner) {
        super(owner);
        if (theme == null)

        {
            theme = new DefaultTimingNode();
        }

        if (styles == null)

        {
            styles = new ShapeTextHolder();
        }

        // The theme was created just above, so this call never sees a null theme.
        theme.setOwner(this);

        themeManager = new MasterThemeManager(this);
        setRenderer(new SlideRenderer3(this));
    }


    @Override
    ShapeFormatBase getShapeFormat() {
        // getShapeFormat and getStyles share this lazy field, so both return the same instance.
        if (styles == null) {
            styles = new ShapeTextHolder();
        }
        return styles;
    }

    @Override
    ChartSeriesState getChartSeriesState() {
        if (theme == null) {
            theme = new DefaultTimingNode();
        }
        return theme;
    }


    final ShapeTextHolder getStyles() {
        if (styles == null) {
            styles = new ShapeTextHolder();
        }
        return styles;
    }

    final DefaultTimingNode getTheme() {
        if (theme == null) {
            theme = new DefaultTimingNode();
        }
        return theme;
    }

    @Override
    public final IMasterHandoutSlideHeaderFooterManager getHeaderFooterManager() {
        // Created once and cached, so later calls return the same manager.
        if (headerFooterManager == null) {
            headerFooterManager = new MasterHandoutSlideHeaderFooterManager(this);
        }
        return headerFooterManager;
    }

    @Override
    public final IMasterThemeManager getThemeManager() {
        return themeManager;
    }
}
