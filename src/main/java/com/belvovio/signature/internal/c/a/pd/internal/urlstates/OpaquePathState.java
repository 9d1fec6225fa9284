package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class OpaquePathState extends UrlState {
    @Override
    public void handle(final UrlParser urlParser, final CharScanner inputs) {
        if (inputs.current() == '?') {
            urlParser.getHost().query = StringHelper.EMPTY;
            urlParser.setState(file);
        } else if (inputs.current() == '#') {
            urlParser.getHost().fragment = StringHelper.EMPTY;
            urlParser.setState(fragment);
        } else {
            // The isEnd checks keep end of input from being reported or appended; reaching the end
            // leaves the path as built.
            if (!inputs.isEnd() && !CharUtils.isUrlCodePoint(inputs.current()) && inputs.current() != '%') {
                urlParser.reportError("Unexpected symbol during url parsing.");
            }

            if (inputs.current() == '%' && !inputs.matchesRadixCount(16, false, 2)) {
                urlParser.reportError("Unexpected symbol during url parsing.");
            }

            // get_Item(0) relies on the segment created on entry; only that segment grows here.
            if (!inputs.isEnd()) {
                urlParser.getHost().path.get_Item(0)
                        .append(
                                new UrlEncoder()
                                        .encodeCodePoint(
                                                inputs.current(),
                                                new UrlEncoder.EncodeFilter() {
                                                    @Override
                                                    public boolean shouldEncode(int codePoint) {
                                                        return UrlEncoder.isC0ControlEncodeSet(codePoint);
                                                    }
                                                }
                                        )
                        );
            }
        }
    }
}
