package com.belvovio.signature.internal.layout5;

final class BackgroundFillReference extends ColorContainer
{
    private int fillIndex;

    /**
     * Resolves the fill based on current theme.
     *
     * @param context The context.
     * @return The FillFormat.
     */
    final FillFormat2 resolveFill(ShapeContext2 context) throws Exception
    {
        // Fill index is a 1-based index to fillStyleLst element for solid, gradient and blip fills; values
        // 1000 and up are for the background fills (element bgFillStyleLst). 1001 is the
        // first background fill element, 1002 is the second etc.

        FillFormat2 fill = this.computeFill(context);
        // The parent is set on every call, including the no-effect fill.
        fill.setParent(this.getBaseFill());

        return fill;
    }

    private FillFormat2 computeFill(ShapeContext2 context) throws Exception
    {
        FillFormat2 fill = null;
        // Index 3 reads fill style 2 and index 1001 reads background fill 0. Values 0, 1000 and
        // negatives fall through.
        if ((1 <= this.fillIndex) && (this.fillIndex <= 999))
        {
            fill = this.getFillStyle(context.getThemeProvider());
        }
        else if (this.fillIndex >= 1001)
        {
            fill = this.getBackgroundFill(context.getThemeProvider());
        }

        // Also reached without a theme provider or when the provider has no style at that index.
        if (fill == null)
        {
            fill = new NoEffectFill();
        }

        return fill;
    }

    private FillFormat2 getBackgroundFill(ThemeStyleProvider themeProvider)
    {
        if (themeProvider == null)
        {
            return null;
        }

        return themeProvider.getBackgroundFillStyle(this.fillIndex - 1001);
    }

    private FillFormat2 getFillStyle(ThemeStyleProvider themeProvider)
    {
        if (themeProvider == null)
        {
            return null;
        }

        return themeProvider.getFillStyle(this.fillIndex - 1);
    }

    final int getFillIndex()
    {
        return this.fillIndex;
    }

    final void setFillIndex(int value)
    {
        this.fillIndex = value;
    }
}
