package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SchemeStartState extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        // Letters, digits after the first character and '+', '-', '.' accumulate in the buffer
        // until ':' closes the scheme.
        if (CharUtils.isAsciiAlpha(inputs.current())) {
            urlParser.applyTo(inputs, true);
        } else if (CharUtils.isAnyOf(inputs.current(), '+', '-', '.') || (inputs.current() >= '0' && inputs.current() <= '9' && urlParser.getBufferText().length() > 0)) {
            urlParser.applyTo(inputs, true);
        } else if (inputs.current() == ':') {
            if (urlParser.getReturnState() != null) {
                // A change between a well-known scheme and any other, in either direction, is
                // refused.
                if (urlParser.getHost().scheme.isWellKnown() && !Scheme.forName(urlParser.getBufferText()).isWellKnown()) {
                    return;
                }

                if (!urlParser.getHost().scheme.isWellKnown() && Scheme.forName(urlParser.getBufferText()).isWellKnown()) {
                    return;
                }

                // A result with credentials or a port can't become "file", compared without regard
                // to case.
                if ((urlParser.getHost().hasCredentials() || urlParser.getHost().port != null) && StringHelper.equalsIgnoreCase(urlParser.getBufferText(), "file")) {
                    return;
                }

                // For the WellKnownSchemes.HTTP constant, a missing host or a host of kind 4 also
                // blocks the change.
                if (urlParser.getHost().scheme.sameAs(DomConstants.WellKnownSchemes.HTTP) && (urlParser.getHost().host == null || urlParser.getHost().host.getKind() == 4)) {
                    return;
                }
            } else if (urlParser.getBufferText().length() == 1 && CharUtils.isWindowsDriveLetter(urlParser.getBufferText().charAt(0))) {
                // A one-letter scheme that is a drive letter, as in "C:\dir", is read as a path:
                // the buffer is dropped and the scanner reset to the start.
                urlParser.clearBuffer();
                inputs.reset();
                urlParser.setState(pathOrAuthority);
                return;
            }

            urlParser.getHost().scheme = Scheme.forName(urlParser.getBufferText());
            urlParser.clearBuffer();
            // With a return state, only the scheme was to be set, so no next state is chosen.
            if (urlParser.getReturnState() != null) {
                return;
            }

            if (urlParser.getHost().scheme.sameAs(DomConstants.WellKnownSchemes.HTTP)) {
                // "//" is only checked for the error report; pathOrAuthority is entered either
                // way.
                if (!inputs.matches("//")) {
                    urlParser.reportError("Unexpected symbol during url parsing.");
                }

                urlParser.setState(pathOrAuthority);
            } else if (urlParser.getHost().isSpecial() && urlParser.getAddress() != null && urlParser.getAddress().scheme.sameAs(urlParser.getHost().scheme)) {
                urlParser.setState(specialRelativeOrAuthority);
            } else if (urlParser.getHost().isSpecial()) {
                urlParser.setState(specialAuthoritySlashes);
            } else if (inputs.isCurrent('/')) {
                urlParser.setState(relativeSlash);
                inputs.advance();
            } else {
                // Any other non-special scheme, as in "mailto:x", gets an opaque path with one
                // empty segment that OpaquePathState appends to.
                urlParser.getHost().opaque = true;
                urlParser.getHost().path.addItem(new TextBuilder2());
                urlParser.setState(opaquePath);
            }
        } else if (urlParser.getReturnState() != null) {
            urlParser.reportError("Unexpected symbol during url parsing.");
            urlParser.resetResult();
        } else {
            // Not a scheme: the buffer is dropped and the scanner reset so noScheme reads the
            // input from its start.
            urlParser.clearBuffer();
            urlParser.setState(noScheme);
            inputs.reset();
        }
    }
}
