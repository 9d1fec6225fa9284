/*
 * Describes the fill property as a color property with black as default. It overrides no
 * resolution or parsing, so values go through the CssColorParser behavior unchanged.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class Fill2 extends CssColorParser {
    @Override
    public String getName() {
        return "fill";
    }


    @Override
    public int getKind() {
        return 300;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.BLACK;
    }
}
