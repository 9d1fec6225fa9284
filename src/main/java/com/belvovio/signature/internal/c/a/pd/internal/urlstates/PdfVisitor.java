package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class PdfVisitor extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        // When the pair is found, advance() consumes the second '/' so ignoreSlashes starts after
        // it.
        if (inputs.current() == '/' && inputs.isCurrent('/')) {
            urlParser.setState(ignoreSlashes);
            inputs.advance();
        } else {
            urlParser.reportError("Unexpected symbol during url parsing.");
            urlParser.setState(ignoreSlashes);
            // Otherwise an error is reported and the current character is put back to be read
            // again in ignoreSlashes.
            inputs.retreat();
        }
    }
}
