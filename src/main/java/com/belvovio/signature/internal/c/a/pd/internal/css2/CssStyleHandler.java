/*
 * Declares a declaration handler that adds setters to the applyProperty it inherits from
 * CSSDeclaration. The setters cover the keywords inherit, initial, none and auto; strings,
 * keywords and text; keyed values; property-value lists; a stylesheet; and selector arrays. It
 * also declares reset and clear.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyValue;

public interface CssStyleHandler extends CSSDeclaration {
    void reset();

    void setInherit();

    void setInitial();

    void setValue(IGenericList<PropertyValue> value);

    void setValue(String value);

    void setKeyword(String value);

    void clear();

    void setValue(String key, String value);

    void setText(String value);

    void setValue(String key, IGenericList<PropertyValue> value);

    void setNone();

    void setString(String value);

    void setAuto();

    void setValue(ICSSStyleSheet stylesheet);

    void setValue(Selector2[] selectors);
}
