/*
 * Recolors drawing on a canvas using two colors resolved against the inherited parent: one from
 * the context's left reference and one from its right. In mode 5 it adds an image filter and sets
 * the canvas background; otherwise it installs a one-entry remap table from the first color to the
 * second. resolve applies the same substitution to a single color.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.core.internal.Canvas;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.core.internal.ColorMap;
import com.belvovio.signature.internal.document.layout.internal.ImageFilter;

final class BorderStyler extends VmlElementBase
{
    private ReferencePair context;

    public BorderStyler(ReferencePair context, ThemeStyleProvider themeStyleProvider)
    {
        super(themeStyleProvider);
        this.context = context;
    }


    @Override
    public final void apply(Canvas g, int shadingMode, ContentNavigator navigator)
    {
        // Both colors are resolved again on each call against the given navigator, so they follow
        // the navigator's current position.
        Color2 color = resolveBorder(navigator);
        Color2 background = getDefaultBorder(navigator);
        // Mode 5 returns early, so no remap table is installed in that case.
        if (shadingMode == 5)
        {
            applyBorders(g, color, background);
            return;
        }

        ColorMap[] stripes = new ColorMap[]{new ColorMap(color, background)};
        g.getImageAttributes().setRemapTable(stripes);
    }

    @Override
    public final Color2 resolve(Color2 foreColor, ContentNavigator navigator)
    {
        // Mirrors the remap in apply: only a fore color equal to the border color is swapped for
        // the default color, and any other color passes through unchanged.
        if (Color2.areEqual(foreColor, resolveBorder(navigator)))
            return getDefaultBorder(navigator);

        return foreColor;
    }

    private static void applyBorders(Canvas g, Color2 color, Color2 background)
    {
        g.getImageAttributes().addFilter(new ImageFilter(color, 10));
        g.setBackground(background);
    }

    private Color2 resolveBorder(ContentNavigator navigator)
    {
        Color2 baseColor = context.getLeftRef().resolve(parent, navigator);
        // When the context flag is false, the resolved color is rebuilt as new Color2(255,
        // baseColor), so apply and resolve both compare against that rebuilt value.
        if (!context.getFlag())
            baseColor = new Color2(255, baseColor);

        return baseColor;
    }

    private Color2 getDefaultBorder(ContentNavigator navigator)
    {
        return context.getRightRef().resolve(parent, navigator);
    }

    @Override
    public final int getDepth()
    {
        return 2;
    }
}
