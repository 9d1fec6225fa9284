/*
 * Buffers the ASCII digits of a port. End of input, '/', '?', '#', a '\\' in a special address, or
 * any character while a return state is set turns the buffer into the port. A value above 65535
 * logs and resets; the scheme's default port is stored as null and any other value as an Integer.
 * For example, "8080" under a scheme whose default differs gives port 8080. The parser then
 * finishes or moves to host with the delimiter stepped back; any other character resets the
 * result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.urls.SpecialScheme;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlParser;
import com.belvovio.signature.internal.c.a.pd.internal.urlparser.UrlState;

public class PortState extends UrlState {
    @Override
    public void handle(UrlParser p, CharScanner scanner) {
        if (CharUtils.isAsciiDigit(scanner.current())) {
            p.applyTo(scanner);
        } else if (scanner.isEnd() ||
                CharUtils.isAnyOf(scanner.current(), '/', '?', '#')
                || (p.getHost().isSpecial() && scanner.current() == '\\')
                || p.getReturnState() != null) {

            // An empty buffer, as when ':' is directly followed by '/', leaves the port as it was
            // and still moves on.
            if (!p.isBufferEmpty()) {

                int value = ValueConverter.parseInt(p.getBufferText(), 10);
                if (value > 65535) {
                    p.writeText("Unexpected symbol during url parsing.");
                    p.resetResult();
                    return;
                }
                // the scheme's default port is not stored
                if (SpecialScheme.isDefaultPort(p.getHost().scheme, value))
                    p.getHost().port = null;
                else
                    p.getHost().port = Integer.valueOf(value);

                p.clearBuffer();
            }
            if (p.getReturnState() != null)
                p.finish();
            else {
                p.setState(UrlState.host);
                scanner.retreat();
            }
        } else {

            p.writeText("Unexpected symbol during url parsing.");
            p.resetResult();
        }
    }
}
