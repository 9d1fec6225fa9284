/*
 * Handles the description, enumerate and itemize environments. beginBody commits pending text when
 * the pen is not already in a list, sets the list type from the environment name, and applies an
 * indent from LEVEL_INDENTS plus a shift that depends on height. endBody commits again, strokes
 * and pops the indent. One instance serves all three names, so nested lists of any type share the
 * indents stack and begin and end calls must pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.ListContext.ListType;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ListHandler extends EnvironmentHooks
{

    /**
     * Indent table shared by all instances; beginBody reads it through elementOrLast at index
     * getLineCount() - 1.
     */
    private static float[] LEVEL_INDENTS = new float[] {8, 8, 4, 2};
    private static final String DESCRIPTION = "description";
    private static final String ENUMERATE = "enumerate";
    private static final String ITEMIZE = "itemize";
    private static final Map<String, ListType> LIST_TYPES = new HashMap<String, ListType>();
    private Stack<Float> indents = new Stack<Float>();

    static
    {
        LIST_TYPES.put(DESCRIPTION, ListType.DESCRIPTION);
        LIST_TYPES.put(ENUMERATE, ListType.ENUMERATE);
        LIST_TYPES.put(ITEMIZE, ListType.ITEMIZE);
    }

    public ListHandler(final TextProcessor _parser, final RenderContext2 _document, final List<String> _body, final List<String> _optional)
    {
        super(_parser, _document, _body, _optional);
    }

    @Override
    public String beginBody(String job, String body)
    {
        // Skipped when the pen is already in a list, so text is committed only when a list is
        // entered from outside one.
        if (!getDocument().getPen().isInList())
            getDocument().commitText();
        getDocument().setPenDown(true);
        ListEntry kvp = findEntry(job);
        getDocument().setListType(kvp.type);
        // The shift is 0 when the height is nearly Float.MIN_VALUE, otherwise 2; for example, an
        // indent of 8 with a shift of 2 pushes and applies 10.
        float shift = FloatUtil.isNearlyEqual(getDocument().getHeight(), Float.MIN_VALUE) ? 0 : 2;
        float indent = TextLayoutUtils.elementOrLast(LEVEL_INDENTS, getDocument().getLineCount() - 1);
        getDocument().setDashLength(indent + shift);
        indents.push(indent + shift);
        return TextLayoutUtils.stripTrailingBlankLines(body);
    }

    @Override
    public String endBody(String body)
    {
        if (!getDocument().getPen().isInList())
            getDocument().commitText();
        getDocument().getClipMask();

        getDocument().stroke();
        if (getDocument().getGraphicsState() == null)
            getDocument().setAntialias(false);
        getDocument().getHeight();
        // The guard stops an unmatched endBody from throwing EmptyStackException.
        if (indents.size() > 0)
            getDocument().setDashLength(indents.pop());
        return TextLayoutUtils.stripTrailingBlankLines(body);
    }

    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks)
    {
        for (String key : LIST_TYPES.keySet())
            hooks.put(key, this);
    }

    private static class ListEntry
    {
        final String key;
        final ListType type;

        ListEntry(final String _key, final ListType _type)
        {
            key = _key;
            type = _type;
        }
    }

    /**
     * Returns the entry whose key is a prefix of job, or null if none is; no key is a prefix of
     * another, so HashMap order does not change the result.
     */
    private static ListHandler.ListEntry findEntry(String job)
    {
        ListHandler.ListEntry result = null;
        for (Map.Entry<String, ListType> kvp : LIST_TYPES.entrySet())
        {
            if (job.startsWith(kvp.getKey()))
            {
                result = new ListHandler.ListEntry(kvp.getKey(), kvp.getValue());
                break;
            }
        }

        return result;
    }

}
