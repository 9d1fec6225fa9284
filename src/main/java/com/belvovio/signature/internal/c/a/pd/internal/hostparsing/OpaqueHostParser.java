/*
 * Turns the host text of a URL whose scheme is not special into a Domain result in two passes over
 * one CharScanner. The first pass rejects the input if any forbidden host code point other than
 * '%' appears. The second pass runs each code point through a UrlEncoder whose filter is the C0
 * control encode set and collects the output. Failures are reported through the inherited
 * writeText and an empty ParseResult.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hostparsing;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.OutputTarget;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Domain;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.CharScanner;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParseResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlWriterBase;

public class OpaqueHostParser extends UrlWriterBase {
    public OpaqueHostParser(OutputTarget target) {
        super(target);
    }

    public OpaqueHostParser() {
    }

    public ParseResult<Host> parseOpaqueHost(String input) {
        // 1. If input contains a forbidden host code point other than '%',
        // validation error, return failure.
        CharScanner scanner = new CharScanner(input);
        // The scanner is advanced once before current() is read, and each loop stops when isEnd()
        // is true; the second pass repeats this pattern after reset.
        scanner.advance();
        while (!scanner.isEnd()) {
            // '%' is exempt, so input that already holds percent escapes such as "a%20b" passes
            // this check.
            if (CharUtils.isForbiddenHostCodePoint(scanner.current()) && scanner.current() != '%') {
                writeText("Found forbidden host code point during host parsing");
                return new ParseResult<Host>();
            }
            scanner.advance();
        }
        // 2. Return the result of running UTF-8 percent-encode on input using
        // the C0 control percent-encode set.
        TextBuilder b = new TextBuilder();
        // Rewinding with reset and one advance lets the encoding pass start again from the first
        // code point, because the check loop left the scanner at its end.
        scanner.reset();
        scanner.advance();
        while (!scanner.isEnd()) {
            b.append(new UrlEncoder()
                    .encodeCodePoint(scanner.current(), new UrlEncoder.EncodeFilter() {
                        @Override
                        public boolean shouldEncode(int c) {
                            return UrlEncoder.isC0ControlEncodeSet(c);
                        }

                    }));
            scanner.advance();
        }
        // The encoded text is wrapped in a Domain with kind 3; no further validation is done on
        // it.
        return new ParseResult<Host>(new Domain(b.toString(), 3));
    }
}
