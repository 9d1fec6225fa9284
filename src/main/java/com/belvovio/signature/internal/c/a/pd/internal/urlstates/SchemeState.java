/*
 * Buffers host characters and decides when the buffered text is a complete host. A ':' outside
 * strict mode ends the host: when HostParser.parseHost accepts the buffer it is stored and parsing
 * moves to port. End of input, '/', '?', '#', or '\\' for a special address end it the same way
 * but move to host. '[' turns strict mode on and ']' turns it off, so in "[::1]" each ':' is
 * buffered instead of ending the host.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.hostparsing.HostParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.urls.SpecialScheme;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParseResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class SchemeState extends UrlState {
    @Override
    public void handle(UrlParser p, CharScanner scanner) {

        // Checked first, so an address with the file scheme and a return state goes to noScheme
        // with the character stepped back, whatever that character is.
        if (p.getReturnState() != null &&
                p.getHost().scheme.matches(SpecialScheme.FILE)) {
            scanner.retreat();
            p.setState(UrlState.noScheme);
        } else if (scanner.current() == ':' && !p.isStrictMode()) {
            // A ':' with nothing buffered means the host is empty, which is an error here for any
            // scheme.
            if (p.isBufferEmpty()) {
                p.writeText("Unexpected symbol during url parsing.");
                p.resetResult();
            } else {
                ParseResult<Host> pr = new HostParser().parseHost(p.getBufferText(),
                        p.getHost().isSpecial());
                if (pr.isFailure()) {
                    p.resetResult();
                } else {
                    p.getHost().host = pr.getValue();
                    p.clearBuffer();
                    p.setState(UrlState.port);
                    // The state is set to port before this check, so only a relativeSlash return
                    // state finishes at once; any other return state keeps parsing into port.
                    if (p.getReturnState() == UrlState.relativeSlash)
                        p.finish();
                }
            }
        } else if (scanner.isEnd() ||
                CharUtils.isAnyOf(scanner.current(), '/', '?', '#')
                || (p.getHost().isSpecial() && scanner.current() == '\\')) {
            scanner.retreat();
            // A special address needs a non-empty host; a non-special one passes even an empty
            // buffer on to parseHost.
            if (p.getHost().isSpecial() && p.isBufferEmpty()) {
                p.writeText("Unexpected symbol during url parsing.");
                p.resetResult();
            } else if (p.getReturnState() != null && p.isBufferEmpty() &&
                    (p.getHost().hasCredentials() || p.getHost().port != null)) {
                p.writeText("Unexpected symbol during url parsing.");
                p.finish();
            } else {
                ParseResult<Host> pr = new HostParser().parseHost(p.getBufferText(), p.getHost().isSpecial());
                if (pr.isFailure()) {
                    p.resetResult();
                } else {
                    p.getHost().host = pr.getValue();
                    p.clearBuffer();
                    p.setState(UrlState.host);
                    if (p.getReturnState() != null)
                        p.finish();
                }
            }
        } else {
            // a ':' inside brackets belongs to the host
            if (scanner.current() == '[')
                p.setStrictMode(true);
            if (scanner.current() == ']')
                p.setStrictMode(false);
            // Brackets themselves are buffered too, so the buffer keeps the "[...]" form that
            // parseHost expects for an IPv6 host.
            p.applyTo(scanner);
        }
    }
}
