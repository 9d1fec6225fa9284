/*
 * Implements an "if" condition that appends one of two branch texts according to a value in the
 * data dictionary. At construction the content is split on Conditional.SEPARATOR into a true
 * branch and an optional false branch, and each is passed through Conditional.parse. When
 * rendering, the value stored under key picks the branch. A Boolean is used as it is, and any
 * other object counts as true when it is non-null. When the test fails and there is no false
 * branch, nothing is appended.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conditional;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class IfCondition implements Conditional.Condition
{
    protected String key;
    protected String trueKey;
    /**
     * Stays null when the content has no separator, and both render and hasValue depend on that.
     */
    protected String falseKey;

    public IfCondition(String name, String content)
    {
        key = name;
        parse(content);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void parse(String content)
    {
        String[] branch = Regex2.split(content, Conditional.SEPARATOR);
        // Parts past the second are ignored, and content with no separator becomes the true branch
        // as a whole.
        if (branch.length >= 2)
        {
            trueKey = Conditional.parse(branch[0]);
            falseKey = Conditional.parse(branch[1]);
        }
        else
        {
            trueKey = Conditional.parse(content);
        }
    }

    public void render(TextBuilder2 sb, Dictionary2<String, Object> dataHolder)
    {
        if (evaluateCondition(dataHolder))
        {
            sb.append(trueKey);
        }
        else if (falseKey != null)
        {
            sb.append(falseKey);
        }
    }

    protected boolean evaluateCondition(Dictionary2<String, Object> dataHolder)
    {
        // A Boolean.FALSE entry yields false even though it is non-null, so it behaves like a
        // missing value.
        Object obj = dataHolder.get_Item(key);

        if (obj instanceof Boolean)
        {
            return TypeConverter.convert(obj, boolean.class).booleanValue();
        }

        return obj != null;
    }

    public boolean hasValue(Dictionary2<String, Object> dataHolder)
    {
        // True whenever a false branch exists, because render then always appends something.
        return evaluateCondition(dataHolder) || falseKey != null;
    }

    @Override
    public String toString()
    {
        return StringHelper.concat(new String[] { "{", key, ", if...}" });
    }

    public static class IfFactory implements Conditional.ConditionFactory
    {
        public Conditional.Condition create(String name, String content)
        {
            return new IfCondition(name, content);
        }

        public String getKeyword()
        {
            return "if";
        }
    }
}
