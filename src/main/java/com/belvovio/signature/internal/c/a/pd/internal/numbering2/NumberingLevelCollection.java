/*
 * Caches counter styles by normalized name. getLevel returns a stored style or asks the CssCache
 * to build one and stores that. addLevel copies a counter-style rule into a stored style, or into
 * a new one. Every style this class stores gets a back-reference to the collection, which its
 * fallback lookup later uses. Iteration yields the stored styles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSCounterStyleRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.css.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class NumberingLevelCollection implements IGenericList<CounterStyle> {
    private Dictionary2<String, CounterStyle> formats;
    private CssCache factory;

    public NumberingLevelCollection(CssCache factory) {
        formats = new Dictionary2<String, CounterStyle>();
        this.factory = factory;
    }

    public CounterStyle getLevel(String key) {
        // A null or empty key is replaced by "decimal" before normalization, so callers without a
        // name get the decimal style.
        if (StringHelper.isNullOrEmpty(key)) {
            key = "decimal";
        }
        key = StringHelper.normalize(key);
        if (this.formats.containsKey(key)) {
            return this.formats.get_Item(key);
        }

        // The created style is stored under its own name, which may differ from the requested key.
        // If a style with that name is already stored, the stored one is returned and the new one
        // is dropped, so each name keeps a single instance.
        NumberingLevelImpl f = this.factory.create(key);
        if (this.formats.containsKey(f.getName())) {
            return this.formats.get_Item(f.getName());
        } else {
            f.setCollection(this);
            this.formats.addItem(f.getName(), f);
            return f;
        }
    }


    public void addLevel(CSSCounterStyleRuleImpl style) {
        String normal = StringHelper.normalize(style.getName());
        NumberingLevelImpl current;
        // An existing style is updated in place, so objects that already hold it see the rule's
        // values.
        if (formats.containsKey(normal)) {
            current = (NumberingLevelImpl) formats.get_Item(normal);
            current.setCounterType((CounterType) TypeRegistry.getHandler(CounterType.class).withValue(style.getCounterType()));
            current.setPrefix(style.getPrefix());
            current.setSuffix(style.getSuffix());
            current.setFallback(style.getFallback());

            // The symbol list is cleared before the rule's symbols are added, so a repeated rule
            // replaces the symbols rather than appending to them.
            current.getTexts().clear();
            current.getTexts().addRange(style.getSymbols());
        } else {
            // The new style keeps the rule's name as written but is keyed by the normalized form,
            // which is what getLevel looks up.
            current = new NumberingLevelImpl(style.getName());
            current.setCounterType((CounterType) TypeRegistry.getHandler(CounterType.class).withValue(style.getCounterType()));
            current.setPrefix(style.getPrefix());
            current.setSuffix(style.getSuffix());
            current.setFallback(style.getFallback());

            current.getTexts().addRange(style.getSymbols());

            current.setCollection(this);
            formats.addItem(normal, current);
        }
    }

    @Override
    public IEnumerator2<CounterStyle> iterator() {
        return formats.getValues().iterator();
    }
}
