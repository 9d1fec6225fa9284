/*
 * Implements a conditional piece of text. The params string gives a then value and an optional
 * else value, matches tests the values dictionary, and apply appends the chosen value to the
 * builder. Subclasses change the test by overriding matches and the parameter format by overriding
 * parseParams.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditions;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class IfCondition implements ConditionSupport.Condition {

    protected String key;
    protected String thenValue;
    protected String elseValue;

    public IfCondition(String key, String params) {
        this.key = key;
        // parseParams is overridable and runs here, before any subclass field initializers, so
        // subclasses must set their own fields inside it.
        parseParams(params);
    }

    protected void parseParams(String params) {
        String[] items = Regex2.split(params, ConditionSupport.PARAM_SEPARATOR);

        if (items.length >= 2) {
            thenValue = ConditionSupport.parseValue(items[0]);
            elseValue = ConditionSupport.parseValue(items[1]);
        } else {
            thenValue = ConditionSupport.parseValue(params);
        }
    }

    @Override
    public void apply(TextBuilder2 builder, Dictionary2<String, Object> values) {
        if (matches(values)) {
            builder.append(thenValue);
        } else if (elseValue != null) {
            builder.append(elseValue);
        }
    }

    // Boolean values are taken as they are; any other value counts as true when present.
    protected boolean matches(Dictionary2<String, Object> values) {
        Object o = values.get_Item(key);
        if (TypeConverter.isInstance(o, Boolean.class)) {
            return TypeConverter.castTo(o, boolean.class);
        } else {
            return o != null;
        }
    }

    @Override
    public boolean isSatisfied(Dictionary2<String, Object> values) {
        // A condition with an else value is always satisfied, since apply writes something either
        // way.
        return matches(values) || elseValue != null;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"{", key, ", if...}"});
    }

    public static class IfFactory implements ConditionSupport.ConditionFactory {

        @Override
        public ConditionSupport.Condition create(String key, String params) {
            return new IfCondition(key, params);
        }

        @Override
        public String getKeyword() {
            return "if";
        }
    }
}
