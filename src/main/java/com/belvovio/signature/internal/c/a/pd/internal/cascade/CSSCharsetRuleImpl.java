/*
 * Models a charset rule in the style sheet object model: it stores an encoding string, serializes
 * itself through CssSerializer and refuses text-based updates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCharsetRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CSSCharsetRuleImpl extends CSSRuleImpl implements ICSSCharsetRule {
    private String encoding;

    public CSSCharsetRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        // Type code 2 goes to the base rule; encoding starts empty rather than null, though
        // setEncoding accepts any value, null included.
        super(parentStyleSheet, parentRule, (short) 2);
        encoding = StringHelper.EMPTY;
    }

    @Override
    public String getCSSText() {
        return CssSerializer.serialize(this);
    }

    @Override
    public void setCSSText(String cssText) {
        throw new NotSupportedException3();
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public void setEncoding(String value) {
        encoding = value;
    }

}
