/*
 * Collects characters into the parser buffer until the end of input or one of '/', '\\', '?', '#',
 * then turns the buffer into the address's host. An empty buffer becomes an empty Domain. A
 * non-empty one goes through HostParser.parseHost with the address's special flag, and a failure
 * resets the whole result. With a return state set the parser finishes right after storing the
 * host; otherwise the buffer is cleared and the state moves to host.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.hostparsing.HostParser;
import com.belvovio.signature.internal.c.a.pd.internal.uri.UriSyntax;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Domain;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParseResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class HostState extends UrlState {
    @Override
    public void handle(UrlParser p, CharScanner scanner) {

        if (scanner.isEnd() ||
                CharUtils.isAnyOf(scanner.current(), '/', '\\', '?', '#')) {
            // Stepping back leaves the delimiter for whichever state runs next.
            scanner.retreat();
            // Without a return state, a buffer that UriSyntax.isHexPair accepts is not parsed as a
            // host; the parser logs and switches to hostname.
            if (p.getReturnState() == null && UriSyntax.isHexPair(p.getBufferText())) {
                p.writeText("Unexpected symbol during url parsing.");
                p.setState(UrlState.hostname);
            } else {
                if (p.isBufferEmpty()) {
                    p.getHost().host = new Domain();
                    if (p.getReturnState() != null)
                        p.finish();
                    else
                        p.setState(UrlState.host);
                } else {
                    ParseResult<Host> pr = new HostParser().parseHost(p.getBufferText(),
                            p.getHost().isSpecial());
                    if (pr.isFailure()) {
                        p.resetResult();
                    } else {
                        // "localhost" is stored as an empty host
                        p.getHost().host = pr.getValue().equals("localhost") ? new Domain() : pr.getValue();
                        if (p.getReturnState() != null)
                            p.finish();
                        else {
                            p.clearBuffer();
                            p.setState(UrlState.host);
                        }
                    }
                }
            }
        } else {

            // Any other character, ':' and '[' included, goes to applyTo, and the state is left
            // unchanged for the next character.
            p.applyTo(scanner);
        }
    }
}
