/*
 * Handles "\ " and "\," by inserting the context's glyph for a space character. Unless the
 * processor is escaped, the input is first split into a command and the rest. The glyph list goes
 * to the context unless the processor is bold. A group is returned when the list is non-empty;
 * otherwise the rest is pushed back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class SpaceCommand extends Command {
    public SpaceCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public boolean accepts(String input) {
        return (StringHelper.startsWith(input, "\\ ") || StringHelper.startsWith(input, "\\,"));
    }

    @Override
    public Element2 parse(String input) {
        String command = null;
        String str = null;
        // When escaped, str stays null, and that null is what reaches stripTrailingBlankLines
        // below.
        if (!textProcessor.isEscaped()) {
            // One-element arrays serve as output slots that splitCommandAndRest fills with the
            // command and the rest.
            String[] commandBox = {command};
            String[] strBox = {str};
            LatexParser.splitCommandAndRest(input, commandBox, strBox);
            command = commandBox[0];
            str = strBox[0];
        }
        List<Element2> elements = TextLayoutUtils.toNodeList(context.findByName(" "));
        if (!textProcessor.isBold())
            context.setElements(elements);
        // When a group is returned here, this call returns before pushRemainder below is reached.
        if (elements.size() > 0)
            return FactoryBuilder.getInstance().getFactory().createGroup(elements.toArray(new Element2[0]));
        pushRemainder(TextLayoutUtils.stripTrailingBlankLines(str));
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        // Both commands map to this instance and produce the same space glyph.
        map.put("\\ ", this);
        map.put("\\,", this);
    }
}
