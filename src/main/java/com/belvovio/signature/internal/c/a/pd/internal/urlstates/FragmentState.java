package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class FragmentState extends UrlState {
    @Override
    public void handle(final UrlParser urlParser, final CharScanner inputs) {
        switch (inputs.current()) {
            case -1:
                break;
            case 0:
                urlParser.reportError("Unexpected symbol during url parsing.");
                break;
            default:
                // Errors here don't stop the parse: the character is still appended; for example,
                // a '%' not followed by two hex digits is reported but kept.
                if (!CharUtils.isUrlCodePoint(inputs.current()) && inputs.current() != '%') {
                    urlParser.reportError("Unexpected symbol during url parsing.");
                }

                if (inputs.current() == '%' && !inputs.matchesRadixCount(16, false, 2)) {
                    urlParser.reportError("Unexpected symbol during url parsing.");
                }

                // The fragment is rebuilt from its current string for each character, so it must
                // not be null; the states that enter this one set it to an empty string first.
                final TextBuilder2 fragmentPart = new TextBuilder2(urlParser.getHost().fragment);
                fragmentPart.append(new UrlEncoder().encodeCodePoint(inputs.current(), new UrlEncoder.EncodeFilter() {
                    @Override
                    public boolean shouldEncode(int codePoint) {
                        return UrlEncoder.isC0ControlEncodeSet(codePoint);
                    }
                }));

                urlParser.getHost().fragment = fragmentPart.toString();
                break;
        }
    }
}
