/*
 * Registers text-indent by name and property slot only; all value handling comes from
 * NullAwareConverter, as nothing here overrides conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextIndentProperty extends NullAwareConverter {
    @Override
    public String getName() {
        return "text-indent";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextIndent;
    }
}
