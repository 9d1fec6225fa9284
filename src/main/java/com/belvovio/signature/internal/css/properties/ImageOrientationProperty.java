/*
 * Registers image-orientation by name and property slot only; nothing overrides conversion, so all
 * value handling comes from AngleParser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.AngleParser;
import com.belvovio.signature.internal.css.CssPropertyName;

public class ImageOrientationProperty extends AngleParser {
    @Override
    public String getName() {
        return "image-orientation";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ImageOrientation;
    }
}
