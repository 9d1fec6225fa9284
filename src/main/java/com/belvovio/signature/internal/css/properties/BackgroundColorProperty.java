/*
 * Declares the background-color longhand: the color parser it extends does the parsing, and this
 * class supplies only the name and the property id.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BackgroundColorProperty extends CssColorParser {
    @Override
    public String getName() {
        return "background-color";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_COLOR;
    }
}
