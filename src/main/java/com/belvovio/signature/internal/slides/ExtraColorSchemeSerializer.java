/*
 * Copies an extra color scheme's colors and color mapping into theme color data. The source is
 * either a theme element passed in or one taken from a provider. In the provider case the mapping
 * step is handed a provider that adds a color map only when it is invoked.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorScheme;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeColorsElement;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;

/**
 * Connects an extra color scheme with theme color data.
 */
class ExtraColorSchemeSerializer
{
    /**
     * Overwrite ThemeColors properties with Extra Color Scheme. <param name = "clrScheme">Theme colors.</param>
     */
    static void applyColorScheme(IExtraColorScheme extraColorScheme, final ThemeColorsElement clrScheme)
    {
        // Only a null theme element ends the method early. extraColorScheme is used unchecked and
        // must be an ExtraColorScheme, or the cast below throws ClassCastException.
        if (clrScheme == null)
        {
            return;
        }

        ColorSchemeMapper.applyColorScheme(extraColorScheme.getColorScheme(), clrScheme.getColorScheme());
        ColorMappingHelper.applyColorMapElement(((ExtraColorScheme)extraColorScheme).getThemeManager(), clrScheme.getColorMap());
    }

    static void applyColorSchemeDeferred(IExtraColorScheme extraColorScheme,
                                         final ValueProvider<ThemeColorsElement> themeProvider)
    {
        // Only extraColorScheme is checked here. themeProvider must be non-null, and it is invoked
        // once, right away.
        if (extraColorScheme == null)
        {
            return;
        }

        // Resolve the theme element from the provider.
        final ThemeColorsElement theme = themeProvider.invoke();

        ColorSchemeMapper.extractColorScheme(extraColorScheme.getColorScheme(), theme.getColorScheme());

        ColorMappingHelper.applyColorMapIfEnabled(((ExtraColorScheme)extraColorScheme).getThemeManager(),
                new ValueProvider()
                {
                    @Override
                    public String getDelegateId()
                    {
                        // The id joins the identity hash of this theme object with a fixed text,
                        // so providers built for different theme instances get different ids.
                        return System.identityHashCode(theme)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorSchemeAndMappingElementData.AddClrMap()";
                    }

                    public ColorScheme getColorScheme()
                    {
                        // Each invocation calls addColorMap on the theme, so
                        // applyColorMapIfEnabled decides whether a color map is added at all.
                        return theme.addColorMap();
                    }

                    @Override
                    public Object invoke()
                    {
                        return this.getColorScheme();
                    }
                });
    }
}
