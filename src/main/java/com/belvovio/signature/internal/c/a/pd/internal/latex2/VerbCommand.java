/*
 * Handles \verb by turning the text processor's verbatim mode on, reading one content token, and
 * rendering it with the font looked up for "cmtt" in "OT1". The render mode is raised for the
 * content, and both the mode and verbatim are reset once the tokens have been processed. The text
 * after the content is pushed back as it stands.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class VerbCommand extends Command {
    public VerbCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public boolean accepts(String input) {
        return StringHelper.startsWith(input, "\\verb");
    }

    @Override
    public Element2 parse(String input) {
        String str = StringHelper.substring(input, "\\verb".length());
        // Verbatim is turned on before tokenize, so the content token is read in that mode, and it
        // is turned off only after setTokens.
        textProcessor.setVerbatim(true);
        String[] strBox = {str};
        List<String> toks = textProcessor.tokenize(strBox);
        String chunk = strBox[0];
        if (toks.size() == 0)
            throw new LatexException("\\verb: Invalid content argument.");
        // The render mode is raised for the verbatim content and lowered again right after
        // setTokens.
        context.setRenderMode(context.getRenderMode() + 1);
        String fontName = TextLayoutUtils.lookupFontName("cmtt", "OT1");
        // The looked-up font is marked as embedded before the tokens are rendered with it.
        context.setEmbedded(fontName, true);
        textProcessor.setTokens(toks);
        context.setRenderMode(context.getRenderMode() - 1);
        textProcessor.setVerbatim(false);
        pushRemainder(chunk);
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\verb", this);
    }
}
