package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FileHostState extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        urlParser.getHost().scheme = urlParser.getAddress().scheme;
        switch (inputs.current()) {
            // -1 is end of input, so the result is the base address as it stands, with its own
            // copy of the path.
            case -1:
                urlParser.getHost().setUsername(urlParser.getAddress().getUsername());
                urlParser.getHost().setPassword(urlParser.getAddress().getPassword());
                urlParser.getHost().host = urlParser.getAddress().host;
                urlParser.getHost().port = urlParser.getAddress().port;
                // Segments are rebuilt from their text, so edits to the result's path leave the
                // base's TextBuilder2 objects untouched.
                urlParser.getHost().path = urlParser.getAddress().path
                        .convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                            @Override
                            public TextBuilder2 convert(TextBuilder2 x) {
                                return new TextBuilder2(x.toString());
                            }
                        });
                urlParser.getHost().query = urlParser.getAddress().query;
                break;
            case '#':
                urlParser.getHost().setUsername(urlParser.getAddress().getUsername());
                urlParser.getHost().setPassword(urlParser.getAddress().getPassword());
                urlParser.getHost().host = urlParser.getAddress().host;
                urlParser.getHost().port = urlParser.getAddress().port;
                urlParser.getHost().path = urlParser.getAddress().path
                        .convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                            @Override
                            public TextBuilder2 convert(TextBuilder2 x) {
                                return new TextBuilder2(x.toString());
                            }
                        });
                urlParser.getHost().query = urlParser.getAddress().query;
                // The fragment starts empty, so a trailing '#' still gives a present, empty
                // fragment.
                urlParser.getHost().fragment = StringHelper.EMPTY;
                urlParser.setState(fragment);
                break;
            // A '/' goes to fileSlash without copying anything; that state decides what to take
            // from the base.
            case '/':
                urlParser.setState(fileSlash);
                break;
            case '?':
                urlParser.getHost().setUsername(urlParser.getAddress().getUsername());
                urlParser.getHost().setPassword(urlParser.getAddress().getPassword());
                urlParser.getHost().host = urlParser.getAddress().host;
                urlParser.getHost().port = urlParser.getAddress().port;
                urlParser.getHost().path = urlParser.getAddress().path
                        .convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                            @Override
                            public TextBuilder2 convert(TextBuilder2 x) {
                                return new TextBuilder2(x.toString());
                            }
                        });
                // '?' keeps the base path but discards its query, since a new query follows.
                urlParser.getHost().query = StringHelper.EMPTY;
                urlParser.setState(file);
                break;
            default:
                // For special schemes a '\' is handled like '/', with an error reported.
                if (urlParser.getHost().isSpecial() && inputs.current() == '\\') {
                    urlParser.reportError("Unexpected symbol during url parsing.");
                    urlParser.setState(fileSlash);
                } else {
                    urlParser.getHost().setUsername(urlParser.getAddress().getUsername());
                    urlParser.getHost().setPassword(urlParser.getAddress().getPassword());
                    urlParser.getHost().host = urlParser.getAddress().host;
                    urlParser.getHost().port = urlParser.getAddress().port;
                    urlParser.getHost().path = urlParser.getAddress().path
                            .convertAll(new Converter<TextBuilder2, TextBuilder2>() {
                                @Override
                                public TextBuilder2 convert(TextBuilder2 x) {
                                    return new TextBuilder2(x.toString());
                                }
                            });
                    // The size check avoids removeAt(-1) on an empty base path; for example, base
                    // path [a, b, c] with input "d" leaves [a, b], and the hostname state then
                    // handles 'd'.
                    if (urlParser.getHost().path.size() != 0) {
                        urlParser.getHost().path.removeAt(urlParser.getHost().path.size() - 1);
                    }
                    urlParser.setState(hostname);
                    // retreat() puts back the current character, which this state did not consume,
                    // so the next state reads it.
                    inputs.retreat();
                }
                break;
        }
    }
}
