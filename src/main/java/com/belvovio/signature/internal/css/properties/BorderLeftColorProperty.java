/*
 * Binds the border-left-color property name to its CssPropertyName slot and leaves all value
 * parsing to the inherited CssColorParser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderLeftColorProperty extends CssColorParser {
    @Override
    public String getName() {
        return "border-left-color";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderLeftColor;
    }
}
