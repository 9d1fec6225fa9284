package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Map;
import java.util.StringTokenizer;

public class UsefontCommand extends Command {
    public UsefontCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        String remainingTokens = token.substring("\\usefont".length()).trim();
        // StringTokenizer skips empty tokens, so {T1}{cmr}{m}{n} yields T1, cmr, m and n; with
        // fewer than four tokens nextElement throws NoSuchElementException.
        StringTokenizer tokens = new StringTokenizer(remainingTokens, "{}");
        String encoding = ((String) tokens.nextElement()).trim();
        String font = ((String) tokens.nextElement()).trim();
        String weight = ((String) tokens.nextElement()).trim();
        String shape = ((String) tokens.nextElement()).trim();
        String fontName = TextLayoutUtils.lookupFontName(font, encoding);
        this.document.setEmbedded(fontName, true);
        int bold = TextLayoutUtils.getBoldValue(weight);
        // The bold and italic values are combined with a bitwise OR and set in one call.
        this.document.setStrokeFlag(bold | TextLayoutUtils.getItalicValue(shape), true);
        // skip the four {...} arguments
        this.setText(remainingTokens.substring(TextLayoutUtils.indexOfNthDelimiter(remainingTokens,
                TextLayoutUtils.Delimiter.CURLY, 4)));
        this.setText(TextLayoutUtils.stripTrailingBlankLines(this.getText()));
        return null;
    }

    @Override
    public final boolean matches(String token) {
        return token.startsWith("\\usefont");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\usefont", this);
    }
}
