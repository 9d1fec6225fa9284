/*
 * Binds the inherited color parsing to border-bottom-color by supplying the property's CSS name
 * and its property-name constant; no other behaviour is overridden.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;

public class BorderBottomColorProperty extends CssColorParser
{
    @Override
    public String getName() {
        return "border-bottom-color";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BORDER_BOTTOM_COLOR;
    }
}
