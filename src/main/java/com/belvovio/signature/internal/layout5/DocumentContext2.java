/*
 * Gives layout code one access point to the color scheme, styles, settings, fonts, a replaceable
 * theme provider and the document; fetching the provider or document may throw.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FillStyle2;

interface DocumentContext2
{
    FillStyle2 getColorScheme();
    BoxFactory getStyles();
    ThemeStyleProvider getThemeProvider() throws Exception;
    void setThemeProvider(ThemeStyleProvider value);
    LayoutSettings getSettings();
    TextEffectRenderer getFonts();
    DocumentBase getDocument() throws Exception;
}
