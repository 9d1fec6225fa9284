/*
 * Supplies a "choice" condition: ChoiceFactory builds one for a key, and the condition counts as
 * satisfied only when the values dictionary holds a non-null entry under that key. It cannot write
 * output, because apply always throws NotSupportedException3. Callers can use it for checks and
 * toString but not for rendering.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditions;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ChoiceCondition implements ConditionSupport.Condition {

    private static String placeholderPattern = "\\{([^\\}]+)\\}";
    private String name;

    public ChoiceCondition(String name, String parameters) {
        this.name = name;
    }

    @Override
    public boolean isSatisfied(Dictionary2<String, Object> values) {
        return values.get_Item(name) != null;
    }

    @Override
    public void apply(TextBuilder2 builder, Dictionary2<String, Object> values) {
        throw new NotSupportedException3();
    }

    @Override
    public String toString() {
        // Gives a short tag with only the key, for display.
        return StringHelper.concat(new String[]{"{", name, ",choice, ....}"});
    }

    public static class ChoiceFactory implements ConditionSupport.ConditionFactory {

        @Override
        public ConditionSupport.Condition create(String key, String params) {
            return new ChoiceCondition(key, params);
        }

        @Override
        public String getKeyword() {
            return "choice";
        }
    }
}
