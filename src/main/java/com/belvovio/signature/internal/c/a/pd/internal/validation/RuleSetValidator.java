/*
 * Base for StyleValue validators built from an array of rules of any type. The constructor keeps
 * the rules as a generic list in a protected field for subclasses, and toString renders the
 * runtime class name followed by each rule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.validation;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public abstract class RuleSetValidator<TRules> extends ValidatorBase<StyleValue> {
    protected IGenericList<TRules> rules;

    protected RuleSetValidator(TRules[] rules) {
        this.rules = ArrayHelper.toGenericList(ArrayHelper.wrap((Object) rules));
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        // The runtime class name is used, so each subclass prints its own name before the rules,
        // giving output shaped like "Name: ( r1 r2 )".
        sb.append(StringHelper.concat(new String[]{ObjectHelper.getClass(this).getName(), ": ("}));
        {
            Iterator<TRules> iterator = rules.iterator();
            try {
                while (iterator.hasNext()) {
                    TRules rule = iterator.next();
                    sb.append(StringHelper.concat(new Object[]{" ", rule}));
                }
            } finally {
                // The finally block disposes the iterator when it is Disposable, even if turning a
                // rule into text throws.
                if (TypeConverter.isInstance(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }
        }
        sb.append(" )");
        return sb.toString();
    }
}
