/*
 * Holds the parts of a counter-style rule as plain settable strings plus a mutable list of
 * symbols, and derives a glyph string from that list; serialization goes through CssSerializer and
 * assigning CSS text throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCounterStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class CSSCounterStyleRuleImpl extends CSSRuleImpl implements ICSSCounterStyleRule {
    /**
     * name, counterType, prefix, suffix and fallback stay null until their setters are called.
     */
    private String name;
    private String counterType;
    private String prefix;
    private String suffix;
    private String fallback;
    /**
     * Live list returned by getSymbols; callers add symbols to it directly since no setter exists,
     * and getGlyph reads it afresh on every call.
     */
    private GenericList<String> symbols;

    public CSSCounterStyleRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        super(parentStyleSheet, parentRule, (short) 11);
        symbols = new GenericList<String>();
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
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    @Override
    public String getCounterType() {
        return counterType;
    }

    public void setCounterType(String value) {
        counterType = value;
    }

    @Override
    public String getGlyph() {
        if (symbols.size() == 0) {
            return StringHelper.EMPTY;
        }

        // Each symbol is wrapped in single quotes, with a space before every symbol after the
        // first: symbols a and b give 'a' 'b'. The size check above guarantees the first next()
        // has an element; the result of the lone hasNext() call is discarded.
        TextBuilder2 sb = new TextBuilder2();
        IEnumerator2 e = symbols.iterator();
        e.hasNext();
        sb.appendFormat("'{0}'", new Object[]{e.next()});
        while (e.hasNext()) {
            sb.appendFormat(" '{0}'", new Object[]{e.next()});
        }

        return sb.toString();
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String value) {
        prefix = value;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String value) {
        suffix = value;
    }

    @Override
    public String getFallback() {
        return fallback;
    }

    public void setFallback(String value) {
        fallback = value;
    }

    public GenericList<String> getSymbols() {
        return symbols;
    }

}
