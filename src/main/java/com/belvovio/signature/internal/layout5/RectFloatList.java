/*
 * Bundles fonts, style sheet, theme and warning callback into one package-visible holder; because
 * the constructor is private, instances come only from create, which fills all four fields.
 */
package com.belvovio.signature.internal.layout5;

final class RectFloatList
{
    NameTable2 styleSheet;
    Theme theme;
    FontInfoCollection fonts;
    IWarningCallback warningCallback;

    private RectFloatList()
    {
    }

    static RectFloatList create(FontInfoCollection fonts, NameTable2 styleSheet, Theme theme, IWarningCallback warningCallback)
    {
        RectFloatList data;

        (data = new RectFloatList()).styleSheet = styleSheet;
        (data).fonts = fonts;
        (data).theme = theme;
        (data).warningCallback = warningCallback;

        return data;
    }
}
