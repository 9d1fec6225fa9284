/*
 * Resolves URIs and loads the bytes they point to as streams. getEntity calls loadEntity, which
 * decodes a "data:" URL in place and passes any other URI to the XmlUrlResolver held in
 * xmlResolver. A data URL with no comma also goes to that resolver. resolveUri returns null when
 * parsing throws, and loadEntity returns null when the resolver throws
 * UnsupportedOperationException or returns something other than a Stream2.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlUrlResolver;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

@Deprecated
public class HtmlExternalResolver implements IHtmlExternalResolver {
    private final XmlUrlResolver xmlResolver = new XmlUrlResolver();

    @Override
    public String resolveUri(String baseUri, String relativeUri) {
        try {
            // With a base, relativeUri is resolved against it; without one, relativeUri must parse
            // as a URI on its own.
            return (baseUri != null)
                    ? new UriParser(new UriParser(baseUri), relativeUri).toString()
                    : new UriParser(relativeUri).toString();
        } catch (RuntimeException e) {
            // Any runtime failure while parsing is reported as null rather than thrown.
            return null;
        }
    }

    @Override
    public InputStream getEntity(String absoluteUri) {
        Stream2 entity = loadEntity(absoluteUri);
        // A null from loadEntity becomes a null stream.
        return (entity != null) ? entity.toInputStream() : null;
    }

    /**
     * The scheme test ignores case and needs at least one character after "data:".
     */
    Stream2 loadEntity(String absoluteUri) {
        // Data URLs are decoded inline, everything else goes through the XML resolver.
        if (absoluteUri.length() > DATA_URL_SCHEME.length() &&
                DATA_URL_SCHEME.equals(StringHelper.toLowerInvariant(
                        StringHelper.substring(absoluteUri, 0, DATA_URL_SCHEME.length())))) {
            // Skips the media type up to the first ',' or ';'; for "data:text/plain;base64,SGk="
            // it stops at the ';'.
            int i = DATA_URL_SCHEME.length();
            while (i < absoluteUri.length() && absoluteUri.charAt(i) != ',' && absoluteUri.charAt(i) != ';') {
                ++i;
            }
            boolean isBase64 = false;
            // Each ';' starts a parameter, trimmed of characters up to 0x20 on both sides, so
            // "data:; BASE64 ,SGk=" still sets isBase64.
            while (i < absoluteUri.length() && absoluteUri.charAt(i) == ';') {
                ++i;
                while (i < absoluteUri.length() && absoluteUri.charAt(i) <= 0x20)
                    ++i;
                int start = i;
                while (i < absoluteUri.length() && absoluteUri.charAt(i) != ',' && absoluteUri.charAt(i) != ';')
                    ++i;
                int end = i;
                while (start < end && absoluteUri.charAt(end - 1) <= 0x20)
                    --end;
                if (BASE64_ENCODING_NAME.equals(StringHelper.toLowerInvariant(StringHelper.substring(absoluteUri, start, end - start)))
                ) {
                    isBase64 = true;
                }
            }
            // The payload starts after the comma; without one the URL drops through to the XML
            // resolver below.
            if (i < absoluteUri.length() && absoluteUri.charAt(i) == ',') {
                ++i;
                if (isBase64) {
                    return new MemoryStream2(Base64Util.decode(StringHelper.substring(absoluteUri, i)));
                } else {
                    try {
                        // Percent escapes become raw bytes; other characters are encoded as UTF-8.
                        return new MemoryStream2(DataUriParser.percentDecode(StringHelper.substring(absoluteUri, i)));
                    } catch (UnsupportedEncodingException e) {
                        // The checked encoding exception is rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        try {
            // Asks the resolver for a Stream2 with an empty role string.
            Object entity = xmlResolver.resolveEntity(new UriParser(absoluteUri), "", TypeHelper.typeOf(Stream2.class));
            return (entity instanceof Stream2) ? (Stream2) entity : null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    private static final String BASE64_ENCODING_NAME = "base64";
    private static final String DATA_URL_SCHEME = "data:";
}
