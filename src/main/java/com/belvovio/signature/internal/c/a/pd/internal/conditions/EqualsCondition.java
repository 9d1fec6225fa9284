/*
 * Reuses the if condition, but the test asks whether the value under the key equals a fixed
 * expected string. Choosing and appending the then or else output stays in IfCondition.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditions;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class EqualsCondition extends IfCondition {

    /**
     * Set in parseParams, which runs from the IfCondition constructor during super(). Giving this
     * field an initializer would reset it after parsing.
     */
    private String expected;
 
    public EqualsCondition(String key, String params) {
        super(key, params);
    }

    @Override
    protected void parseParams(String params) {
        String[] items = Regex2.split(params, ConditionSupport.PARAM_SEPARATOR);
        expected = items[0];

        // Items [expected, then] set only the then value. Items [expected, then, else, ...] also
        // set the else value and ignore any further items.
        if (items.length == 1) {
            throw new ArgumentException3("'equals' format must have at least 2 parameters");
        } else if (items.length >= 3) {
            thenValue = ConditionSupport.parseValue(items[1]);
            elseValue = ConditionSupport.parseValue(items[2]);
        } else {
            thenValue = ConditionSupport.parseValue(items[1]);
        }
    }

    @Override
    protected boolean matches(Dictionary2<String, Object> values) {
        Object o = values.get_Item(key);

        if (o != null) {
            // The compare uses equals against a String, so a value such as the Integer 5 never
            // matches "5".
            return o.equals(expected);
        }
        return false;
    }

    public static class EqualsFactory implements ConditionSupport.ConditionFactory {

        @Override
        public ConditionSupport.Condition create(String key, String params) {
            return new EqualsCondition(key, params);
        }

        @Override
        public String getKeyword() {
            return "equals";
        }
    }
}
