package com.belvovio.signature.internal.c.a.pd.internal.hostparsing;

import com.belvovio.signature.internal.c.a.pd.internal.arrays.ByteOrderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.html.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.OutputTarget;
import com.belvovio.signature.internal.c.a.pd.internal.idna.IdnMapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Domain;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.ParseResult;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.UrlWriterBase;

/**
 * Turns host text into a Host: a bracketed IPv6 literal, an opaque host for non-special schemes,
 * or else a domain or IPv4 address.
 */
public class HostParser extends UrlWriterBase {
    public HostParser() {
    }

    public HostParser(OutputTarget target) {
        super(target);
    }

    /**
     * On failure a message goes to the output target first, then a ParseResult built with no value
     * is returned.
     */
    public ParseResult<Host> parseHost(String input, boolean isSpecial) {
        // If input starts with U+005B ([),
        // then if input does not end with U+005D (]),
        //validation error,
        // return failure.
        if (!StringHelper.isNullOrEmpty(input) && input.charAt(0) == '[') {
            // A lone "[" passes the first-character check but ends with '[', so it fails here.
            if (input.charAt(input.length() - 1) != ']') {
                writeText("Unexpected symbol during host parsing.");
                return new ParseResult<Host>();
            }
            // Otherwise, return the result of IPV6 parsing input with its leading U+005B ([)
            // and trailing U+005D (]) removed.
            return new Ipv6Parser().parseIpv6(StringHelper.substring(input, 1, input.length() - 2));
        } else {
            // If isSpecial is false,
            // then return the result of opaque host parsing input.
            if (!isSpecial)
                return new OpaqueHostParser().parseOpaqueHost(input);
            // Percent-decode the UTF-8 bytes of input, then run domain to ASCII.
            byte[] domain = ByteOrderHelper.toByteArray(
                    new UrlEncoder().percentDecode(
                            new GenericList<Byte>(ArrayHelper.asList(
                                    ArrayHelper.box(Encoding.getUtf8().getBytes(input)))))
                            .toArray(new Byte[0]));

            // Percent escapes are decoded as bytes before this step, so a multi-byte UTF-8
            // sequence such as "%C3%A9" comes back as one character.
            String decoded = Encoding.getUtf8().getString(domain);

            // The IDNA mapper writes its messages to the same target as this parser.
            ParseResult<String> pr = new IdnMapper(getTarget()).toAscii(decoded);
            if (pr.isFailure()) {
                writeText("Error during domain conversion.");
                return new ParseResult<Host>();
            }
            // If domain contains a forbidden domain code point, then validation error,
            // return failure.
            for (int i = 0; i < pr.getValue().length(); i++) {
                // The check runs on the converted text, so a character that arrived
                // percent-encoded is checked as well.
                if (CharUtils.isForbiddenHostCodePoint(pr.getValue().charAt(i))) {
                    writeText("Unexpected symbol during host parsing.");
                    return new ParseResult<Host>();
                }
            }

            // A successful IPv4 result of another kind than 1 means the input is a plain domain;
            // otherwise the IPv4 result is returned as it is.
            ParseResult<Host> ipv4 = new Ipv4Parser(getTarget()).parseIpv4(pr.getValue());
            if (!ipv4.isFailure() && ipv4.getValue().getKind() != 1)
                return new ParseResult<Host>(new Domain(pr.getValue(), 0));
            return ipv4;
        }
    }
}
