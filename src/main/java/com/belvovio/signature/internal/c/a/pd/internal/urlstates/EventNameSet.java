package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class EventNameSet extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        // The scheme is set before any branch, so every way out of this state leaves the result
        // with this scheme.
        urlParser.getHost().scheme = DomConstants.WellKnownSchemes.HTTP;
        if (CharUtils.isOneOf(inputs.current(), '/', '\\')) {
            if (inputs.current() == '\\') {
                urlParser.reportError("Unexpected symbol during url parsing.");
            }
            urlParser.setState(specialAuthorityIgnoreSlashes);
        } else if (urlParser.getAddress() != null && urlParser.getAddress().scheme.sameAs(DomConstants.WellKnownSchemes.HTTP)) {
            switch (inputs.current()) {
                // -1 is end of input: the result takes the base host, path and query, and no state
                // change follows.
                case -1:
                    urlParser.getHost().host = urlParser.getAddress().host;
                    // Each segment is rebuilt as a new TextBuilder2 from its text, so later
                    // appends to the result's segments don't write into the base address's
                    // builders.
                    urlParser.getHost().path = urlParser.getAddress().path.convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                        @Override
                        public TextBuilder2 convert(TextBuilder2 x) {
                            return new TextBuilder2(x.toString());
                        }
                    });
                    urlParser.getHost().query = urlParser.getAddress().query;
                    break;
                case '#':
                    urlParser.getHost().host = urlParser.getAddress().host;
                    urlParser.getHost().path = urlParser.getAddress().path.convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                        @Override
                        public TextBuilder2 convert(TextBuilder2 x) {
                            return new TextBuilder2(x.toString());
                        }
                    });
                    urlParser.getHost().query = urlParser.getAddress().query;
                    // An empty fragment, not null, records that a '#' was present even if nothing
                    // follows it.
                    urlParser.getHost().fragment = StringHelper.EMPTY;
                    urlParser.setState(fragment);
                    break;
                case '?':
                    urlParser.getHost().host = urlParser.getAddress().host;
                    urlParser.getHost().path = urlParser.getAddress().path.convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                        @Override
                        public TextBuilder2 convert(TextBuilder2 x) {
                            return new TextBuilder2(x.toString());
                        }
                    });
                    // The base query is dropped and set to empty, so the state held in file can
                    // fill in the new query.
                    urlParser.getHost().query = StringHelper.EMPTY;
                    urlParser.setState(file);
                    break;
                default:
                    // This test on the current character and the next one or two decides whether
                    // the base host and path are kept; when it passes, only an error is reported
                    // and nothing is copied.
                    if (inputs.remaining() != 0 && CharUtils.isAnyOf(inputs.current(), inputs.peekAhead(1)) && (inputs.remaining() <= 1 || CharUtils.isAnyOf(inputs.peekAhead(2), '/', '\\', '?', '#'))) {
                        urlParser.reportError("Unexpected symbol during url parsing.");
                    } else {
                        urlParser.getHost().host = urlParser.getAddress().host;
                        urlParser.getHost().path = urlParser.getAddress().path.convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                            @Override
                            public TextBuilder2 convert(TextBuilder2 x) {
                                return new TextBuilder2(x.toString());
                            }
                        });
                        // The copied path is shortened before the hostname state reads the current
                        // character, so that character is parsed against a shorter base path.
                        urlParser.getHost().shortenPath();
                    }

                    urlParser.setState(hostname);
                    // Stepping back lets the hostname state see the current character again, since
                    // it was not consumed here.
                    inputs.retreat();
                    break;
            }
        } else {
            urlParser.setState(hostname);
            inputs.retreat();
        }
    }
}
