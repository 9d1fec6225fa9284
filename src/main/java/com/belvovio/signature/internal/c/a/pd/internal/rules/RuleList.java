/*
 * Holds a fixed set of rules of type TRules, built from an array, on top of the node resolution
 * inherited from FoNodeResolver. toString lists every rule after the type name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rules;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.util.Iterator;

public abstract class RuleList<TRules> extends FoNodeResolver {
    /**
     * Subclasses read their rules from this list, which the constructor fills from the given
     * array.
     */
    protected IGenericList<TRules> items;

    protected RuleList(TRules[] items) {
        this.items = ArrayHelper.toGenericList(ArrayHelper.wrap((Object) items));
    }

    @Override
    public String toString() {
        // Writes the type name and ': (', then each item preceded by a space, then ' )'; with
        // items a and b this is 'Name: ( a b )', and an empty list gives 'Name: ( )'.
        TextBuilder2 sb = new TextBuilder2();
        sb.append(StringHelper.concat(new String[]{ObjectHelper.getType(this).getName(), ": ("}));
        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                sb.append(StringHelper.concatObjects(new Object[]{" ", item}));
            }
        } finally {
            // Disposal sits in finally so the iterator is released even when formatting an item
            // throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        sb.append(" )");
        return sb.toString();
    }
}
