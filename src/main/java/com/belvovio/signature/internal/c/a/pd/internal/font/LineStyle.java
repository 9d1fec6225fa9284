/*
 * Builds line edge settings from an attribute set and its ancestors. Each level's value list under
 * one property is applied as a sequence of commands that set or clear one of four flag bits. For
 * the three edge flags, a command also copies the resolved colour property into the matching
 * Color3. Ancestors are applied first, so a nearer element's commands adjust the inherited result.
 * The getters only test bits or hand back the colour objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.cssfunctions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LineStyle {
    /**
     * These are distinct single bits, so the four settings can be combined in flags and cleared
     * one at a time.
     */
    private static int startFlag = 1;
    private static int endFlag = 2;
    private static int middleFlag = 4;
    private static int terminalFlag = 8;
    private int flags;
    private Color3 startEdge = new Color3();
    private Color3 endEdge = new Color3();
    private Color3 middleEdge = new Color3();

    public static LineStyle fromProperties(AttributeSet2 attributes) {
        return parse(attributes);
    }

    /**
     * Returns null when no level from the root down to this one set anything. Only a set command
     * creates the object, while clear commands act only on one that already exists.
     */
    private static LineStyle parse(AttributeSet2 attributes) {
        LineStyle result = null;

        AttributeSet2 parent = attributes.getParent();
        if (parent != null)
            result = parse(parent);

        CssValue stylesValue = attributes.findProperty(248);
        if (stylesValue != null) {
            for (CssValue lineValue : stylesValue.getValues()) {
                int id = lineValue.getId();
                RenderSession renderSession = (attributes == null) ? null :
                        ((attributes.getContext() == null) ? null :
                                attributes.getContext().getRenderSession());

                // Resets every flag and returns at once, so later values in this list are ignored.
                // Edge colours already assigned stay in the object.
                if (id == 95) {
                    if (result != null)
                        result.flags = 0;
                    return result;
                }

                if (id == 153) {
                    if (result == null)
                        result = new LineStyle();
                    result.flags |= startFlag;
                    attributes.getProperty(72).resolveIn(renderSession).assignTo(result.startEdge);
                    continue;
                }

                if (id == 92) {
                    if (result != null) {
                        // The mask keeps the other three bits, e.g. flags 5 (start and middle)
                        // becomes 5 & 14 = 4.
                        result.flags &= endFlag | middleFlag | terminalFlag;
                        attributes.getProperty(72).resolveIn(renderSession).assignTo(result.startEdge);
                    }
                    continue;
                }

                if (id == 103) {
                    if (result == null)
                        result = new LineStyle();
                    result.flags |= endFlag;
                    attributes.getProperty(72).resolveIn(renderSession).assignTo(result.endEdge);
                    continue;
                }

                if (id == 91) {
                    if (result != null) {
                        result.flags &= startFlag | middleFlag | terminalFlag;
                        attributes.getProperty(72).resolveIn(renderSession).assignTo(result.endEdge);
                    }
                    continue;
                }

                if (id == 77) {
                    if (result == null)
                        result = new LineStyle();
                    result.flags |= middleFlag;
                    attributes.getProperty(72).resolveIn(renderSession).assignTo(result.middleEdge);
                    continue;
                }

                if (id == 90) {
                    if (result != null) {
                        result.flags &= startFlag | endFlag | terminalFlag;
                        attributes.getProperty(72).resolveIn(renderSession).assignTo(result.middleEdge);
                    }
                    continue;
                }

                if (id == 17) {
                    if (result == null)
                        result = new LineStyle();
                    result.flags |= terminalFlag;
                    continue;
                }

                if (id == 86) {
                    if (result != null)
                        result.flags &= startFlag | endFlag | middleFlag;
                    continue;
                }

                // Any other id in the list aborts parsing, with the value's string in the message.
                throw new ParseException2(StringHelper.concat(new String[]{
                        "Illegal value encountered: ",
                        lineValue.getStringValue()}));
            }
        }

        return result;
    }

    public boolean isStartSet() {
        return (flags & startFlag) != 0;
    }

    public boolean isEndSet() {
        return (flags & endFlag) != 0;
    }

    public boolean isMiddleSet() {
        return (flags & middleFlag) != 0;
    }

    public boolean isTerminal() {
        return (flags & terminalFlag) != 0;
    }

    /**
     * Returns the object this style owns and that parse wrote into, so callers share it rather
     * than get a copy.
     */
    public Color3 getStartEdge() {
        return startEdge;
    }

    public Color3 getEndEdge() {
        return endEdge;
    }

    public Color3 getMiddleEdge() {
        return middleEdge;
    }
}
