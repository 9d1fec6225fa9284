/*
 * Handles the volume property: six loudness keywords from silent to x-loud, MEDIUM as the default,
 * and a range check on numeric results. resolveOrDefault lets the InitialValueParser base resolve
 * the value first, then inspects a length result. It replaces any number outside the range with
 * MEDIUM, while keyword results pass through unchanged.
 */
package com.belvovio.signature.internal.css.properties2;

public class VolumeProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser {
    /**
     * Shared static table of the six keyword values, returned by getLookup.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("silent", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.SILENT);
        keywords.add("x-soft", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.X_SOFT);
        keywords.add("soft", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.SOFT);
        keywords.add("medium", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.MEDIUM);
        keywords.add("loud", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.LOUD);
        keywords.add("x-loud", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.X_LOUD);
    }

    @Override
    public String getName() {
        return "volume";
    }

    @Override
    public int getKind() {
        return 282;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.MEDIUM;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue resolveOrDefault(
            com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue owner,
            com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver, String property,
            com.belvovio.signature.internal.c.a.s.internal.css4.CssScope currentScope, com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue normalized,
            int index) {
        // All resolution, including the default for a missing value, is done by the base class;
        // this override only filters its result.
        com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue resolved = super.resolveOrDefault(owner, resolver, property, currentScope,
                normalized, index);
        // Stays null for keyword results such as LOUD, which then skip the range check and are
        // returned as resolved.
        com.belvovio.signature.internal.shaded.core.slides.internal.units.CssNumericValue volume = null;
        if (com.belvovio.signature.internal.util2.TypeHelper.is(resolved, com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength.class)) {
            volume = com.belvovio.signature.internal.util2.TypeHelper.as(resolved,
                    com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength.class);
        }
        // The two type checks are separate ifs; a value of neither type leaves volume null.
        if (com.belvovio.signature.internal.util2.TypeHelper.is(resolved,
                com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength.class)) {
            volume = com.belvovio.signature.internal.util2.TypeHelper.as(resolved,
                    com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength.class);
        }
        if (volume != null) {
            // Numeric volumes outside 0..100 fall back to medium
            float volumeValue = volume.getValue((short) 1);
            if (volumeValue < 0 || volumeValue > 100) {
                return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.MEDIUM;
            }
        }

        // Reached by keyword results, by values that are not int or float lengths, and by numbers
        // from 0 to 100.
        return resolved;
    }
}
