/*
 * Handles the character after a relative prefix: '/' or '\\' (the latter logged) moves to
 * noScheme. Otherwise, when the base address uses the file scheme, the base's first path segment
 * is appended to this address's path if UriSyntax.isHexPairLower accepts it, or else the base host
 * is copied. Parsing then continues in hostname with the character stepped back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.urls.SpecialScheme;
import com.belvovio.signature.internal.c.a.pd.internal.uri.UriSyntax;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class RelativeSlashState extends UrlState {
    @Override
    public void handle(UrlParser p, CharScanner scanner) {
        if (CharUtils.isOneOf(scanner.current(), '/', '\\')) {
            if (scanner.current() == '\\')
                p.writeText("Unexpected symbol during url parsing.");
            p.setState(UrlState.noScheme);
        } else {
            // a file base passes on its first path segment or its host
            if (p.getAddress() != null && p.getAddress().scheme.matches(SpecialScheme.FILE)) {
                // Item 0 is read without a size check, so a file base is expected to have at least
                // one path segment here.
                if (UriSyntax.isHexPairLower(p.getAddress().path.get_Item(0).toString()))
                    p.getHost().path.addItem(p.getAddress().path.get_Item(0));
                else
                    p.getHost().host = p.getAddress().host;
            }

            p.setState(UrlState.hostname);
            scanner.retreat();
        }
    }
}
