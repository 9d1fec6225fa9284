/*
 * Turns a data label's font description into FontMetrics2 from the document's font provider and
 * caches one result per label object. The font family first goes through resolveThemeFontName.
 * That method maps the six theme font tokens to names from the document theme and passes any other
 * name through unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.HashMap;

final class ThemeFontResolver implements BoxFactory
{
    private DocumentBase document;
    /**
     * Keyed by the DataLabelList itself, so lookups rely on its equals and hashCode; nothing here
     * removes entries.
     */
    private HashMap<DataLabelList, FontMetrics2> resolvedFonts = new HashMap<DataLabelList, FontMetrics2>();
    private static final KeywordTable themeFontNames = new KeywordTable(
            "+mn-lt", "+mn-ea", "+mn-cs", "+mj-lt", "+mj-ea", "+mj-cs");

    public ThemeFontResolver(DocumentBase document)
    {
        this.document = document;
    }

    @Override
    public final FontMetrics2 createBox(final DataLabelList ei) {
        FontMetrics2 metrics = ObjectUtil.getOrNull(resolvedFonts, ei);
        if (metrics == null) {
            ColumnAttributes properties = ei.getAttributes();
            String fontFamily = resolveThemeFontName(properties.getDisplayName(),
                    document.getTheme());
            // The size value is narrowed to float for the provider, together with the label's
            // style.
            double position = ei.getSize().getValue();
            int style = ei.getStyle();
            metrics = document.getFontProvider().getFont(fontFamily, (float) position, style);
            resolvedFonts.put(ei, metrics);
        }
        return metrics;
    }

    static String resolveThemeFontName(final String displayedName,
                                       final Theme theme)
    {
        // Without a theme only "+mn-lt" is replaced, by Calibri; the other five tokens come back
        // unchanged.
        if (theme == null)
        {
            return "+mn-lt".equals(displayedName) ? "Calibri"
                    : displayedName;
        }
        ThemeStyleProvider tf = theme;
        // The index follows the order in themeFontNames: 0 to 2 are the +mn tokens and 3 to 5 the
        // +mj tokens. For example, "+mn-cs" has index 2 and is looked up with 131074. Any other
        // name falls to the default branch and is returned as given.
        switch (themeFontNames.indexOf(displayedName))
        {
            case 2:
                return tf.getFontName(131074);
            case 1:
                return tf.getFontName(131075);
            case 0:
                return tf.getFontName(131073);
            case 5:
                return tf.getFontName(65538);
            case 4:
                return tf.getFontName(65539);
            case 3:
                return tf.getFontName(65537);
            default:
                return displayedName;
        }
    }
}
