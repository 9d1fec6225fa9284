/*
 * Parses \definecolor{name}{model}{spec} and builds a colour through the shared
 * DefaultElementFactory instance. The colour is stored in the render context under the given name
 * via setFont, and parsing continues with the text after the third brace group. Only the rgb and
 * gray models are accepted; any other model name throws IllegalArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.elements.pd.internal.factory.DefaultElementFactory;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Handles the define-color command for the <code>rgb</code> and <code>gray</code> models.
 * <pre>
 * \definecolor{name}{model}{colorspec}
 * </pre>
 */
public class DefineColorCommand extends Command {
    public DefineColorCommand(TextProcessor tokenizer,
                              RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public Element2 process(String token) {
        String remainder = token.substring("\\definecolor".length()).trim();
        // Braces and commas are all delimiters, so "{mine}{rgb}{0.2,0.4,0.6}" yields the tokens
        // mine, rgb, 0.2, 0.4, 0.6 in that order. Name and model are not trimmed, so "{ rgb}"
        // fails the model check below.
        StringTokenizer st = new StringTokenizer(remainder, ",{}");
        String colorName = st.nextToken();
        String colorModel = st.nextToken();
        if ("rgb".equals(colorModel)) {
            try {
                // define a color
                float colorR = Float.parseFloat(((String) st.nextElement()).trim()),
                        colorG = Float.parseFloat(((String) st.nextElement()).trim()),
                        colorB = Float.parseFloat(((String) st.nextElement()).trim());

                renderContext.setFont(colorName, DefaultElementFactory.getInstance().createColor(colorR, colorG, colorB));

            } catch (NoSuchElementException exc) {
                // Raised when fewer than three components follow the model. A component that is
                // not a number instead throws NumberFormatException from parseFloat.
                throw new IllegalArgumentException("Token has illegal color components: " + token, exc.getCause());
            }
        } else if ("gray".equals(colorModel)) {
            // The gray level is expected in 0..1, like the rgb components.
            float level = Float.parseFloat(((String) st.nextElement()).trim());
            // The single level is used for all three channels, so 0.5 gives createColor(0.5, 0.5,
            // 0.5). A missing level here throws NoSuchElementException directly, because this
            // branch has no catch.
            renderContext.setFont(colorName, DefaultElementFactory.getInstance().createColor(level, level, level));
        } else {
            throw new IllegalArgumentException("Specified color model: <" + colorModel + "> hasn't supported yet");
        }

        // Text after the third curly delimiter is passed on, so anything following the spec group
        // is parsed as ordinary content.
        int end = TextLayoutUtils.indexOfNthDelimiter(token, TextLayoutUtils.Delimiter.CURLY, 3);
        parseRemainder(TextLayoutUtils.stripTrailingBlankLines(token.substring(end)));
        return null;
    }

    @Override
    public final boolean canHandle(String token) {
        return token.startsWith("\\definecolor");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\definecolor", this);
    }
}
