/*
 * Turns a \circle or \circle* token into a circle element. The star sets the filled flag, and the
 * first comma-separated value inside the first braces is parsed as a float and passed to the
 * render context's addLine. The resulting element becomes the context's element list, and the text
 * after the first '}' is parsed on. Nothing is returned; all output goes through the render
 * context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

/**
 * Handles the <code>\circle{...}</code> command and its filled form <code>\circle*{...}</code>.
 * Only the first of one or two arguments is used.
 */
public class CircleCommand extends Command {

    public CircleCommand(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public final boolean canHandle(String token) {
        // Any token beginning with \circle is claimed, including the starred form, which register
        // does not map separately.
        return token.startsWith("\\circle");
    }

    @Override
    public Element2 process(String token) {
        // Skips the command name plus one character, the opening brace: for "\circle{3}" this
        // leaves "3}".
        String allArgs = token.substring("\\circle".length() + 1);
        boolean isFill = false;

        // The filled form is selected by a '*' directly after the command name.
        if (token.startsWith("\\circle*")) {
            // Two characters are skipped here, '*' and '{', so "\circle*{3}" also leaves "3}".
            allArgs = token.substring("\\circle".length() + 2);
            isFill = true;
        }

        // 125 is the char code of '}', so the argument text ends at the first closing brace. A
        // token with no '}' makes indexOf return -1 and substring throw.
        String args = allArgs.substring(0, allArgs.indexOf(125));
        args = args.trim();
        // Splits on commas, so "2, 5" gives "2" and " 5"; Float.parseFloat tolerates the
        // surrounding whitespace.
        String[] params = TextLayoutUtils.removeEmptyStrings(args.split("[,]"));

        switch (params.length) {
            case 1: {
                // Only params[0] is read. In the two-argument case below the second value is never
                // parsed, so both branches behave the same.
                float lineWidth = Float.parseFloat(params[0]);
                Element2 circle = renderContext.addLine(lineWidth, renderContext.getColor(), isFill);

                // A LinkedList is wrapped around Arrays.asList because the fixed-size list that
                // Arrays.asList returns would reject the add call below.
                renderContext.setElements(new LinkedList<>(Arrays.asList(circle)));
                if (renderContext.isRotated() || renderContext.isVisible()) {
                    renderContext.getElements().add(circle);
                }

                // Parsing resumes right after the first '}', so "\circle{3} text" continues with "
                // text".
                String remainder = token.substring(token.indexOf(125) + 1);
                parseRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder));
                return null;
            }
            case 2: {
                float lineWidth = Float.parseFloat(params[0]);
                Element2 circle = renderContext.addLine(lineWidth, renderContext.getColor(), isFill);

                renderContext.setElements(new LinkedList<>(Arrays.asList(circle)));
                if (renderContext.isRotated() || renderContext.isVisible()) {
                    renderContext.getElements().add(circle);
                }

                String remainder = token.substring(token.indexOf(125) + 1);
                parseRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder));
                return null;
            }
            default:
                // Reached when the braces hold no value, or three or more comma-separated values.
                throw new IllegalArgumentException("Command \\circle should has one or two arguments");
        }
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\circle", this);
    }

}
