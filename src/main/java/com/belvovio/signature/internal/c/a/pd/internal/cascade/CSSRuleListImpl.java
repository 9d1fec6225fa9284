/*
 * Holds an ordered list of CSS rules and exposes it by index, by iterator and by insert and remove
 * calls, each of which goes straight to one backing list. Positions therefore shift when rules are
 * inserted or removed. The text form comes from the CSS serializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSRuleBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * /// <summary> /// Represents a list of rules. /// </summary>
 */
public class CSSRuleListImpl extends DOMObject implements ICSSRuleList {
    /**
     * List order is rule order, and get_Item, iterator, insertRule and removeRuleAt all index into
     * it.
     */
    private GenericList<ICSSRule> rules = new GenericList<>();

    public CSSRuleListImpl() {
    }

    public int getLength() {
        return this.rules.size();
    }

    public ICSSRule get_Item(int index) {
        // Out-of-range indexes give null instead of throwing. With three rules, both 3 and -1 give
        // null. When the list is empty, size minus one is -1, so every index gives null.
        return index >= 0 && index <= this.rules.size() - 1 ? this.rules.get_Item(index) : null;
    }

    public IEnumerator2<ICSSRule> iterator() {
        return this.rules.iterator();
    }

    public void addRule(ICSSRule item) {
        this.rules.addItem(item);
    }

    public void insertRule(int index, ICSSRule item) {
        this.rules.insertItem(index, item);
    }

    public void removeRuleAt(int index) {
        this.rules.removeAt(index);
    }

    public void removeRule(ICSSRule item) {
        // The rule is first passed through TypeConverter.tryCast to CSSRuleBase, and removal goes
        // by that cast result rather than by position.
        this.rules.removeItem(TypeConverter.tryCast(item, CSSRuleBase.class));
    }

    public String toString() {
        return CssSerializer.serialize(this);
    }
}
