/*
 * Names the column-rule-color property and binds it to CssPropertyName.COLUMN_RULE_COLOR; the
 * value parsing itself is inherited unchanged from CssColorParser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.CssColorParser;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName column-rule-color
 */
public class ColumnRuleColor extends CssColorParser {

    @Override
    public String getName() {
        return "column-rule-color";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.COLUMN_RULE_COLOR;
    }
}
