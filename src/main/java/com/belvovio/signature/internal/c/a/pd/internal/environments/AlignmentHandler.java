/*
 * Handles the center, flushleft and flushright environments by mapping the environment name to a
 * Justification and changing document state while the body is processed. beginBody finds the entry
 * by name prefix, starts new text if the pen is mid-line, pushes a margin and applies it as the
 * dash length, sets alignment and justification, and raises the render mode. endBody lowers the
 * render mode and pops the margin. One instance is registered under all three names, so nested
 * alignment environments share the margins stack and begin and end calls must pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextAlignment.Justification;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AlignmentHandler extends EnvironmentHooks
{

    private static final String CENTER = "center";
    private static final String FLUSH_LEFT = "flushleft";
    private static final String FLUSH_RIGHT = "flushright";
    /**
     * No key is a prefix of another, so the result of findEntry does not depend on HashMap
     * iteration order.
     */
    private static final Map<String, Justification> ALIGNMENTS = new HashMap<String, Justification>();
    /**
     * Holds one value for each open alignment environment: beginBody pushes it and endBody pops
     * it.
     */
    private Stack<Float> margins = new Stack<Float>();

    static
    {
        ALIGNMENTS.put(CENTER, Justification.Center);
        ALIGNMENTS.put(FLUSH_LEFT, Justification.LeftJustified);
        ALIGNMENTS.put(FLUSH_RIGHT, Justification.RightJustified);
    }

    public AlignmentHandler(TextProcessor _parser, RenderContext2 _document, List<String> _body, List<String> _optional)
    {
        super(_parser, _document, _body, _optional);
    }

    @Override
    public String beginBody(String job, String body)
    {
        AlignmentEntry kvp = findEntry(job);
        if (!getDocument().getPen().isAtLineStart() && !getDocument().getPen().isAtParagraphStart())
            getDocument().beginText();
        // The margin is 8 when the document height is nearly Float.MIN_VALUE, otherwise 10 (8 plus
        // a shift of 2).
        float shift = FloatUtil.isNearlyEqual(getDocument().getHeight(), Float.MIN_VALUE) ? 0 : 2;
        margins.push(8 + shift);
        getDocument().setDashLength(margins.peek());
        getDocument().getPen().setInParagraph(false);
        getDocument().setAlignment(kvp.alignment);
        getDocument().setJustification(kvp.alignment);
        // Raised here and lowered in endBody, so the render mode returns to its prior value only
        // when each begin is matched by an end.
        getDocument().setRenderMode(getDocument().getRenderMode() + 1);

        return TextLayoutUtils.stripTrailingBlankLines(body);
    }

    @Override
    public String endBody(String body)
    {
        if (!getDocument().getPen().isAtLineStart() && !getDocument().getPen().isAtParagraphStart())
            getDocument().beginText();
        Justification oldJustification = getDocument().getFillColor();
        getDocument().setJustification(oldJustification);
        getDocument().setRenderMode(getDocument().getRenderMode() - 1);
        getDocument().getHeight();
        // The size check stops an endBody with no matching beginBody from throwing
        // EmptyStackException; the value applied is the one its matching beginBody pushed.
        if (margins.size() > 0)
            getDocument().setDashLength(margins.pop());
        return TextLayoutUtils.stripTrailingBlankLines(body);
    }

    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks)
    {
        for (String key : ALIGNMENTS.keySet())
        {
            hooks.put(key, this);
        }
    }

    private static class AlignmentEntry
    {
        String name;
        Justification alignment;

        AlignmentEntry(String _name, Justification _alignment)
        {
            name = _name;
            alignment = _alignment;
        }
    }

    /**
     * Returns a new entry for the first key that job starts with, e.g. "center*" yields center
     * with Center, or null when no key matches.
     */
    private static AlignmentHandler.AlignmentEntry findEntry(String job)
    {
        AlignmentHandler.AlignmentEntry result = null;
        for (Map.Entry<String, Justification> kvp : ALIGNMENTS.entrySet())
        {
            if (job.startsWith(kvp.getKey()))
            {
                result = new AlignmentHandler.AlignmentEntry(kvp.getKey(), kvp.getValue());
                break;
            }
        }

        return result;
    }
}
