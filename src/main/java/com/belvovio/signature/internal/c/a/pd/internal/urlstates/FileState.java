/*
 * Handles one character in the FileState step, choosing the next state from whether a base address
 * exists, whether its path is opaque, and the current character. A base with an opaque path and a
 * '#' is copied (scheme, path segments, query) with an empty fragment, and parsing moves to
 * relative. Any other base sends the same character, stepped back, to fileHost or pathOrAuthority
 * depending on its scheme. Without a base, a '/' on platform type 1 or 2 restarts the scan in
 * pathOrAuthority; every other case logs an error and resets the result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.FontResources;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.urls.SpecialScheme;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class FileState extends UrlState {
    @Override
    public void handle(UrlParser p, CharScanner scanner) {
        if (p.getAddress() != null &&
                (!p.getAddress().opaquePath || scanner.current() == '#')) {
            // base with an opaque path: copy it and continue with an empty fragment
            if (p.getAddress().opaquePath && scanner.current() == '#') {
                p.getHost().scheme = p.getAddress().scheme;
                // Each segment becomes a new TextBuilder, so later edits to this address's path do
                // not change the base's segments.
                p.getHost().path = p.getAddress().path
                        .convertAll(new Converter<TextBuilder, TextBuilder>() {
                            @Override
                            public TextBuilder convert(TextBuilder part) {
                                return new TextBuilder(part.toString());
                            }
                        });
                p.getHost().query = p.getAddress().query;
                p.getHost().fragment = StringHelper.EMPTY;
                p.getHost().opaquePath = true;
                p.setState(UrlState.relative);
            } else {
                // Both branches call retreat, so this character is not consumed here and is read
                // again by fileHost or pathOrAuthority.
                if (!p.getAddress().scheme.matches(SpecialScheme.FILE)) {
                    p.setState(UrlState.fileHost);
                    scanner.retreat();
                } else {
                    p.setState(UrlState.pathOrAuthority);
                    scanner.retreat();
                }
            }
        } else if ((FontResources.getPlatformType() == 1
                || FontResources.getPlatformType() == 2) && p.getAddress() == null &&
                scanner.current() == '/') {
            // reset rewinds to the start of the input rather than one step back, so
            // pathOrAuthority reads everything from the first character.
            scanner.reset();
            p.setState(UrlState.pathOrAuthority);
        } else {
            p.writeText("Unexpected symbol during url parsing.");
            p.resetResult();
        }
    }
}
