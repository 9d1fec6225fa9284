/*
 * Keeps the ordered selectors of one rule. Each selector added through addSelector has the owning
 * rule set as its context before it is stored. The text form joins the CSS text of each selector
 * with a comma and a space.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.AbstractSelector;
import com.belvovio.signature.internal.c.a.pd.internal.selectors.Selector2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * /// <summary> /// Represents a list of selectors. /// </summary>
 */
public class SelectorList implements GenericList2<Selector2> {
    private GenericList<Selector2> selectorItems = new GenericList<>();
    /**
     * The rule passed to setContext of every selector that addSelector adds.
     */
    private CSSRuleImpl owner;

    public SelectorList(CSSRuleImpl owner) {
        this.owner = owner;
    }

    public int count() {
        return this.selectorItems.size();
    }

    public Selector2 getSelector(int index) {
        // Indexes outside the list give null: with two selectors, index 2 or -1 gives null.
        return index >= 0 && index <= this.selectorItems.size() - 1 ? this.selectorItems.get_Item(index) : null;
    }

    @Override
    public IEnumerator2<Selector2> iterator() {
        return this.selectorItems.iterator();
    }

    public void addSelector(AbstractSelector item) {
        // The context is set before the selector is stored, so every selector added this way
        // refers to this list's owner.
        item.setContext(this.owner);
        this.selectorItems.addItem(item);
    }

    public String toString() {
        // An empty list gives an empty string. Otherwise the first selector is written bare and
        // each later one follows ", ". Selectors "a" and "b.c" give "a, b.c".
        if (this.count() == 0) {
            return StringHelper.EMPTY;
        } else {
            TextBuilder2 sb = new TextBuilder2();
            sb.append(this.getSelector(0).toCssString());

            for (int i = 1; i < this.count(); ++i) {
                sb.append(", ");
                sb.append(this.getSelector(i).toCssString());
            }

            return sb.toString();
        }
    }
}
