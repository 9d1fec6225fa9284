package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.html.ErrorMessages;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class QueryState extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        // Invalid characters are only reported; applyTo still takes them, so they reach the
        // encoding step below.
        if (!(inputs.isEnd() || urlParser.getReturnState() == null && inputs.current() == '#')) {
            if (!CharUtils.isUrlCodePoint(inputs.current()) && inputs.current() != '%') {
                urlParser.reportError("Unexpected symbol during url parsing.");
            }
            if (inputs.current() == '%' && !inputs.matchesRadixCount(16, false, 2)) {
                urlParser.reportError("Unexpected symbol during url parsing.");
            }
            urlParser.applyTo(inputs);
        } else {
            if (!urlParser.getHost().isSpecial() || urlParser.getHost().scheme.sameAs(DomConstants.WellKnownSchemes.FILE) || urlParser.getHost().scheme.sameAs(DomConstants.WellKnownSchemes.LEGACY)) {
                urlParser.reportError(ErrorMessages.message());
            }

            // The charset decides the bytes, so one character outside ASCII can give several
            // bytes, each checked on its own below.
            byte[] encodedInput = urlParser.getCharset().encode(urlParser.getBufferText());
            // The new text is appended to the query already stored, which the states entering here
            // set to empty.
            TextBuilder2 querySection = new TextBuilder2(urlParser.getHost().query);

            // printable bytes other than '"', '#', '<' and '>' are kept, the rest is percent-encoded
            for (byte b : encodedInput) {
                // Masking with 0xff reads the byte as 0..255, so a byte 0xC3 counts as 195 rather
                // than -61 and is percent-encoded; a space (32) is encoded and 'a' (97) is kept.
                if ((b & 0xff) >= 33 && (b & 0xff) <= 126 && (b & 0xff) != 34 && (b & 0xff) != 35 && (b & 0xff) != 60 && (b & 0xff) != 62) {
                    querySection.append((char) (b & 0xff));
                } else {
                    querySection.append(new UrlEncoder().percentEncodeByte(b));
                }
            }

            urlParser.getHost().query = querySection.toString();
            // Clearing the buffer keeps its text from being encoded a second time.
            urlParser.clearBuffer();

            if (inputs.current() == '#') {
                urlParser.getHost().fragment = StringHelper.EMPTY;
                urlParser.setState(fragment);
            }
        }
    }
}
