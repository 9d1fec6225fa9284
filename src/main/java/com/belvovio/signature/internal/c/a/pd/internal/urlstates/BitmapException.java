/*
 * Turns the characters buffered between the authority's start and an '@' into credentials, or
 * gives them back for host parsing. Each '@' moves the buffered text into the username or password
 * of getHost(). A terminator instead rewinds the input over the buffer and switches to the
 * authority state. The forceEncoding and bracketed flags live on the parser and keep their values
 * from one call to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class BitmapException extends UrlState {
    @Override
    public void handle(UrlParser urlParser, CharScanner inputs) {
        if (inputs.current() == '@') {
            urlParser.reportError("Unexpected symbol during url parsing.");

            // From the second '@' on, the flag is already set, so "%40" is prepended and the
            // earlier '@' stays inside the credentials instead of ending them.
            if (urlParser.isForceEncoding()) {
                urlParser.prependBuffer("%40");
            }

            urlParser.setForceEncoding(true);
            // The builder starts from the username already stored, so text from successive '@'s is
            // added to it rather than replacing it.
            TextBuilder2 credentialPart = new TextBuilder2(urlParser.getHost().getUsername());
            CharScanner sub = new CharScanner(urlParser.getBufferText());
            sub.advance();

            // the first ':' in the buffer separates the username from the password
            while (!sub.isEnd()) {
                // The bracketed flag records that a ':' was seen and is not reset here, so only
                // the first ':' switches to the password; later ':' characters are encoded into
                // the password.
                if (sub.current() == ':' && !urlParser.isBracketed()) {
                    urlParser.setBracketed(true);
                    urlParser.getHost().setUsername(credentialPart.toString());
                    credentialPart = new TextBuilder2(urlParser.getHost().getPassword());
                } else {
                    credentialPart.append(new UrlEncoder().encodeCodePoint(sub.current(), new UrlEncoder.EncodeFilter() {
                        @Override
                        public boolean shouldEncode(int codePoint) {
                            return UrlEncoder.isPathEncodeSet(codePoint);
                        }
                    }));
                }
                sub.advance();
            }

            if (urlParser.isBracketed()) {
                urlParser.getHost().setPassword(credentialPart.toString());
            } else {
                urlParser.getHost().setUsername(credentialPart.toString());
            }

            urlParser.clearBuffer();
        } else if (inputs.isEnd() || inputs.current() == '/' || inputs.current() == '?' || inputs.current() == '#' || urlParser.getHost().isSpecial() && inputs.current() == '\\') {
            // An '@' followed directly by a terminator leaves credentials with no host, so the
            // whole result is reset.
            if (urlParser.isForceEncoding() && urlParser.isBufferEmpty()) {
                urlParser.reportError("Unexpected symbol during url parsing.");
                urlParser.resetResult();
                return;
            }

            // Rewinds past the buffered text plus the current character so the authority state
            // reads them again as the host; for example, buffer "host" at '/' steps back 5
            // positions.
            inputs.retreatTokens(urlParser.getBufferText().length() + 1);
            urlParser.clearBuffer();
            urlParser.setState(authority);
        } else {
            urlParser.applyTo(inputs);
        }
    }
}
