/*
 * Picks an installed font for a requested name by trying candidates in a fixed order and returning
 * the first one that FontRegistry's settings report as available, or null. The first candidates
 * are per-font configured substitutes and then an alias table. When fallback is allowed, it next
 * tries the EUDC font, global substitutes, the alias again and a family resolved through
 * DrawContext. Last come the constructor's primary and fallback names, then configured and
 * built-in defaults. Substitute lists are looked up by the given name first, and by its canonical
 * name when that finds nothing. It also reorders bidirectional text into visual order run by run.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.render.css.BaseFontSubstitutor;
import com.belvovio.signature.internal.c.a.c.a.css.FontDefaults;
import com.belvovio.signature.internal.runtime.collections.ListUtil;
import com.belvovio.signature.internal.dateformat.util.FontAliasTable;
import com.belvovio.signature.internal.drawing.model.DrawContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FontSubstitutor extends BaseFontSubstitutor {
    private static final HashMap fontAliases;

    private String primaryName = null;
    private String fallbackName = null;

    public FontSubstitutor() {
        this(null, null);
    }

    public FontSubstitutor(String primaryName, String fallbackName) {
        this.primaryName = primaryName;
        this.fallbackName = fallbackName;
    }

    @Override
    public String reorderBidiText(String text) {
        boolean bidiRequired = BidiHelper.requiresReorder(text);
        if (!bidiRequired) {
            return text;
        }

        try {
            ArrayList runs = new ArrayList();
            TextRun run = new TextRun();
            run.text = text;
            run.font = null;
            ListUtil.add(runs, run);

            ChartElement engine = new ChartElement();
            engine.applyBidi(runs, bidiRequired, bidiRequired);
            // The text is cleared only after applyBidi, so an exception from that call returns the
            // input unchanged.
            text = "";

            // The whole text goes in as one run; after applyBidi the run list is reversed and
            // joined to give the visual order.
            Collections.reverse(runs);
            for (int i = 0; i < runs.size(); ++i) {
                run = (TextRun) runs.get(i);
                text += run.text;
            }

            return text;
        } catch (Exception exc) {
            return text;
        }
    }

    @Override
    public String resolveFont(String desiredName, int flags, boolean needsBidi, String language) throws Exception {
        IndividualFontConfigs individualFontConfigs = FontRegistry.getConfigs();
        // With no configs registered, fallback is allowed, and the configured-substitute step and
        // the first alias step are skipped.
        boolean allowFallback = individualFontConfigs == null ? true : individualFontConfigs.allowsFallback();

        if (individualFontConfigs != null) {
            String[] fontNames = individualFontConfigs.getFontSubstitutes(desiredName);
            if (fontNames == null) {
                fontNames = individualFontConfigs.getFontSubstitutes(FontRegistry.getFontSettings().canonicalName(desiredName));
            }

            if (fontNames != null) {
                for (String name1 : fontNames) {
                    if (FontRegistry.getFontSettings().isAvailable(name1, flags, language, needsBidi)) {
                        return name1;
                    }
                }
            }

            String aliasName = (String) fontAliases.get(FontRegistry.getFontSettings().canonicalName(desiredName));
            if (aliasName != null && FontRegistry.getFontSettings().isAvailable(aliasName, flags, language, needsBidi)) {
                return aliasName;
            }
        }

        if (allowFallback) {
            // EUDC is checked with the bidi requirement off, unlike the other candidates.
            if (FontRegistry.getFontSettings().isAvailable("EUDC", flags, language, false)) {
                return "EUDC";
            }

            String[] fontNames = FontConfigs.getFontSubstitutes(desiredName);
            if (fontNames == null) {
                fontNames = FontConfigs.getFontSubstitutes(FontRegistry.getFontSettings().canonicalName(desiredName));
            }

            if (fontNames != null) {
                for (String name2 : fontNames) {
                    if (FontRegistry.getFontSettings().isAvailable(name2, flags, language, needsBidi)) {
                        return name2;
                    }
                }
            }

            String aliasName = (String) fontAliases.get(FontRegistry.getFontSettings().canonicalName(desiredName));
            if (aliasName != null && FontRegistry.getFontSettings().isAvailable(aliasName, flags, language, needsBidi)) {
                return aliasName;
            }

            if (FontConfigs.isFallbackEnabled()) {
                // The requested name is handed to DrawContext and its family name is returned
                // without an availability check; any exception falls through to the later steps.
                try {
                    DrawContext fontMetrics = new DrawContext(desiredName);
                    String family1 = fontMetrics.getFamilyName();
                    return family1;
                } catch (Exception exc) {
                }
            }
        }

        // The constructor's names are tried whether or not fallback is allowed.
        if (primaryName != null && FontRegistry.getFontSettings().isAvailable(primaryName, flags, language, needsBidi)) {
            return primaryName;
        }

        if (fallbackName != null && FontRegistry.getFontSettings().isAvailable(fallbackName, flags, language, needsBidi)) {
            return fallbackName;
        }

        if (allowFallback) {
            String family2 = FontConfigs.getDefaultFontName();
            if (family2 != null && FontRegistry.getFontSettings().isAvailable(family2, flags, language, needsBidi)) {
                return family2;
            }

            if (FontRegistry.getFontSettings().isAvailable(FontDefaults.defaults.getPrimary(), flags, language, needsBidi)) {
                return FontDefaults.defaults.getPrimary();
            }

            // The built-in fallback default is considered only for text that needs bidi support.
            if (needsBidi && FontRegistry.getFontSettings().isAvailable(FontDefaults.defaults.getFallback(), flags, language, true)) {
                return FontDefaults.defaults.getFallback();
            }
        }

        return null;
    }

    static {
        // Regional Arial variant names map to plain Arial, on top of the shared alias table.
        fontAliases = FontAliasTable.createAliases();
        fontAliases.put("Arial Baltic", "Arial");
        fontAliases.put("Arial CE", "Arial");
        fontAliases.put("Arial Cyr", "Arial");
        fontAliases.put("Arial Greek", "Arial");
        fontAliases.put("Arial Tur", "Arial");
    }
}
