/*
 * Sets up the picture environment. beginBody marks the document rotated and parses the leading
 * coordinate pairs of the body into a transform size and a scale. It records the current point as
 * the offset, moves to the origin and returns the body without its coordinate prefix. endBody
 * exits the environment, clears the rotated flag and saves.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Delimiter;

import java.util.List;
import java.util.Map;

public class PictureHandler extends EnvironmentHooks
{

    public PictureHandler(TextProcessor _parser, RenderContext2 _document, List<String> _body, List<String> _optional)
    {
        super(_parser, _document, _body, _optional);
    }

    @Override
    public String beginBody(String job, String body)
    {
        getDocument().setRotated(true);
        int first = TextLayoutUtils.indexOfNthDelimiter(body, Delimiter.ROUND, 2);
        // Falls back to the first round delimiter when there is no second; if both searches give
        // -1, no coordinates are parsed and the body is returned whole.
        if (first == -1) first = TextLayoutUtils.indexOfNthDelimiter(body, Delimiter.ROUND, 1);
        float offsetX = 0;
        float offsetY = 0;
        float translateX = 0;
        float translateY = 0;

        if (first >= 0)
        {
            // Spaces are removed and empty strings are dropped before the pieces are parsed as
            // floats.
            String[] cords = TextLayoutUtils.removeEmptyStrings(
                    StringHelper.splitArguments(body.substring(0, first).replace(" ", StringHelper.EMPTY), '(', ')', ','));
            // With cords -5, 50, 10 and 20, the transform becomes (0, 50), because only the first
            // pair is clamped at zero, and the scale becomes (10, 20).
            if (cords.length > 2) {
                offsetX = Float.parseFloat(cords[2]);
                offsetY = Float.parseFloat(cords[3]);
            }
            if (cords.length > 0) {
                translateX = Math.max(Float.parseFloat(cords[0]), 0);
                translateY = Math.max(Float.parseFloat(cords[1]), 0);
            }
        }
        getDocument().setScale(new Point2(offsetX, offsetY));
        // The current point is read here, before moveTo resets the position to the origin, so the
        // offset keeps the point where the picture began.
        getDocument().setOffset(new Point2(getDocument().getCurrentPoint().x, getDocument().getCurrentPoint().y));
        getDocument().setTransform(new SizeF2(translateX, translateY));
        getDocument().moveTo(0, 0, false);
        return first == -1 ? body : body.substring(first);
    }

    @Override
    public String endBody(String body)
    {
        exitEnvironment();
        getDocument().setRotated(false);
        getDocument().save();
        return body;
    }

    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks)
    {
        hooks.put("picture", this);
    }

}
