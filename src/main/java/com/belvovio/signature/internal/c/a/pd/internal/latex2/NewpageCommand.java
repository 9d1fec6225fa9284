/*
 * Handles \newpage by drawing the current page, collecting the trailing nodes from the parser's
 * atoms and returning the element the document builds at their centre, then clearing the clip. The
 * text after the command, with trailing blank lines stripped, becomes the remaining text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.List;
import java.util.Map;

public class NewpageCommand extends Command {
    public NewpageCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        this.document.drawPage();
        List list = TextLayoutUtils.takeTrailingNodes(this.parser.getAtoms());
        // The centre is taken before clearClip runs; swapping the two calls changes the document
        // state that getCenterOf sees.
        Element2 centerOf = this.document.getCenterOf(list);
        this.document.clearClip();
        this.setText(TextLayoutUtils.stripTrailingBlankLines(token.substring("\\newpage".length())));
        return centerOf;
    }

    @Override
    public final boolean matches(String token) {
        return token.startsWith("\\newpage");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\newpage", this);
    }
}
