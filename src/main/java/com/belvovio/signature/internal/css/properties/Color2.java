/*
 * Names the color property and ties it to CssPropertyName.COLOR; all value parsing comes from the
 * inherited CssColorParser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName color
 */
public class Color2 extends CssColorParser {

    @Override
    public String getName() {
        return "color";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.COLOR;
    }
}
