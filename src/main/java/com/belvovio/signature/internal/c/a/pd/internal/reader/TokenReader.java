/*
 * Peels one character off a text token: readToken turns the first non-space character into
 * elements through a TextSplitter, hands them to the render context and returns the first one. The
 * rest of the token is kept for getRemaining. Commands and blank tokens pass through whole as the
 * remainder, and null is returned for them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reader;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextSplitter;

import java.util.List;

public class TokenReader {
    private String remaining;
    private RenderContext2 document;

    public TokenReader(RenderContext2 document) {
        LatexHelper.checkNotNull(document, "document");
        this.document = document;
    }

    public Element2 readToken(String token) {
        LatexHelper.checkNotNull((Object) token, "token");

        Element2 result = null;
        String trimmedToken = TextLayoutUtils.trimLeadingSpaces(token);
        if (TextLayoutUtils.isCommand(token) || trimmedToken.isEmpty()) {
            setRemaining(token);
        } else {
            TextSplitter splitter = new TextSplitter(document);
            List<Element2> elements = splitter.tokenize(String.valueOf(trimmedToken.charAt(0)));
            document.setElements(elements);

            if (elements.size() > 0) {
                result = elements.get(0);
            }
            // Drops the leading spaces plus one character: for "  ab" the token is 4 long and the
            // trimmed part 2, so substring(3) leaves "b".
            setRemaining(token.substring(token.length() - trimmedToken.length() + 1));
        }
        return result;
    }

    private void setRemaining(String value) {
        remaining = value;
    }

    public String getRemaining() {
        return remaining;
    }
}
