/*
 * Supplies theme fonts by script code, theme colors, and indexed fill, line and effect styles,
 * plus a change notification.
 */
package com.belvovio.signature.internal.layout5;

interface ThemeStyleProvider 
{
    String getFontName(int scriptCode);
    ColorSpec getThemeColor(int themeColor);
    FillFormat2 getBackgroundFillStyle(int idx);
    FillFormat2 getFillStyle(int idx);
    LineFormat3 getLineStyle(int idx);
    PropertyTriple getEffectStyle(int idx);

    void onChange();
}
