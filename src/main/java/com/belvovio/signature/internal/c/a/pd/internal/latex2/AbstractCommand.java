/*
 * Handles the opening and closing tags of the abstract environment as one command, which finds
 * either tag by prefix and changes the shared render context to match. The begin branch raises the
 * render mode, derives new spacing values from the current text size, and feeds a heading through
 * the text processor. The end branch undoes the mode change and flips the dash length back. In
 * both cases no element is returned, and the text after the tag, with leading whitespace trimmed,
 * goes back through pushRemainder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.LayoutSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Map;

public class AbstractCommand extends Command {
    public AbstractCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    /**
     * The tags are checked in this order by prefix; no input can start with both of them.
     */
    private static final String[] ABSTRACT_TAGS = new String[]{"\\begin{abstract}", "\\end{abstract}"};

    /**
     * Returns the matched tag string itself, so the caller can use its length to cut the tag off,
     * or null when neither tag starts the text.
     */
    public static String findAbstractTag(String text) {
        for (String tag : ABSTRACT_TAGS) {
            if (StringHelper.startsWith(text, tag))
                return tag;
        }
        return null;
    }

    @Override
    public boolean accepts(String input) {
        return (findAbstractTag(input) != null);
    }

    @Override
    public Element2 parse(String input) {
        String tag = findAbstractTag(input);
        // parse relies on accepts having matched first; with no tag, tag is null and this line
        // throws.
        String str = input.substring(tag.length());
        if (tag.startsWith("\\begin")) {
            // Indent the block and emit a centered bold "Abstract" heading in small type
            context.setRenderMode(context.getRenderMode() + 1);
            context.fill();
            // Flatness grows by the second spacing entry times the current text size; for example,
            // a size of 10 and an entry of 0.5 raise it by 5.
            context.setFlatness(context.getFlatness() + LayoutSpacing.SPACINGS[1] * context.getTextMatrix().getSize());
            // This must run after the flatness update, because it subtracts twice the new flatness
            // from the dash phase.
            context.setMiterLimit(context.getDashPhase() - 2.0F * context.getFlatness());
            context.endText();
            textProcessor.transformText("\\small");
            textProcessor.transformText("\\begin{center}");
            textProcessor.transformText("\\bfseries");
            textProcessor.transformText("Abstract");
            textProcessor.transformText("\\end{center}");
            context.endText();
            context.getPen().setStroked(false);
            // The begin branch sets the dash length to minus 0.6 times the char spacing, and the
            // end branch sets it to plus the same amount.
            context.setDashLength(-0.6F * context.getCharSpacing());
        } else {
            // This branch lowers the render mode raised at begin, so begin and end tags must pair
            // up to keep the mode balanced.
            context.stroke();
            context.setRenderMode(context.getRenderMode() - 1);
            context.commitText();
            context.endText();
            context.setDashLength(0.6F * context.getCharSpacing());
        }
        pushRemainder(StringHelper.trimStart(str));
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        // Both tags map to this same instance.
        for (String tag : ABSTRACT_TAGS)
            map.put(tag, this);
    }
}
