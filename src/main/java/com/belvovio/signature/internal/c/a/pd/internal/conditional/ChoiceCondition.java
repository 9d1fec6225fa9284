/*
 * Implements the "choice" condition, which only reports whether its key has a value in the data
 * dictionary and does not render. ChoiceFactory creates instances for the "choice" keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditional;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ChoiceCondition implements Conditional.Condition
{
    private static String placeholderPattern = "\\{([^\\}]+)\\}";

    
    private String key;

    public ChoiceCondition(String name, String content)
    {
        key = name;
    }

    /**
     * True only when get_Item returns a non-null value for key, whatever that value is.
     */
    public boolean hasValue(Dictionary2<String, Object> dataHolder)
    {
        return dataHolder.get_Item(key) != null;
    }

    public void render(TextBuilder2 sb, Dictionary2<String, Object> dataHolder)
    {
        throw new NotSupportedException3();
    }

    @Override
    public String toString()
    {
        // Gives display text such as "{count,choice, ....}" for key "count".
        return StringHelper.concat(new String[] { "{", key, ",choice, ....}" });
    }

    public static class ChoiceFactory implements Conditional.ConditionFactory
    {
        /**
         * The content argument is passed through as given, and the resulting condition keeps only
         * the name.
         */
        public Conditional.Condition create(String name, String content)
        {
            return new ChoiceCondition(name, content);
        }

        public String getKeyword()
        {
            return "choice";
        }
    }
}
