package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class FileSlashState extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        // A '\' counts as a slash only for special schemes, and it is reported.
        if (urlParser.getHost().isSpecial() && CharUtils.isOneOf(inputs.current(), '/', '\\')) {
            if (inputs.current() == '\\') {
                urlParser.reportError("Unexpected symbol during url parsing.");
            }
            urlParser.setState(ignoreSlashes);
        } else if (inputs.current() == '/') {
            urlParser.setState(schemeStart);
        } else {
            urlParser.getHost().setUsername(urlParser.getAddress().getUsername());
            urlParser.getHost().setPassword(urlParser.getAddress().getPassword());
            urlParser.getHost().host = urlParser.getAddress().host;
            urlParser.getHost().port = urlParser.getAddress().port;
            urlParser.setState(hostname);
            inputs.retreat();
        }
    }
}
