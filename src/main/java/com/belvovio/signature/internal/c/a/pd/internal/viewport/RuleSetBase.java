/*
 * Holds an ordered collection of child rules for composite shape rules and renders them for
 * display as the runtime type name followed by each item inside parentheses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.viewport;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Base class for composite rules.
 *
 * @param <TRules>
 *            Generic collection item type.
 */
public abstract class RuleSetBase<TRules> extends ShapeContext {

    /**
     * Filled once by the constructor; subclasses read and iterate this list.
     */
    protected IGenericList<TRules> items;

    protected RuleSetBase(TRules[] items) {
        // The array is passed to ArrayHelper as a plain Object, and the converted result becomes
        // the generic list held in items.
        this.items = ArrayHelper.toGenericList(ArrayHelper.toArray((Object) items));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append(StringHelper.concat(new String[]{ObjectHelper.getType(this).getName(), ": ("}));
        {
            // The finally block disposes the iterator when it is Disposable, even if formatting an
            // item throws.
            Iterator<TRules> iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    TRules item = (TRules)iterator.next();
                    // Each item gets a leading space and the closing parenthesis gets one too, so
                    // items A and B give Name: ( A B ), and an empty set gives Name: ( ).
                    sb.append(StringHelper.concat(new Object[]{" ", item}));
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable)iterator).dispose();
                }
            }
        }
        sb.append(" )");
        return sb.toString();
    }
}
