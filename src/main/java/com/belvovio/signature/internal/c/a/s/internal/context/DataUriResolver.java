/*
 * Turns a URI string into a Stream by trying three branches in order: an inline base64 image data
 * URI, then a configured Converter, then the XmlResolver loading a resolved or combined path. The
 * first branch that applies decides the result, and later branches are not tried. For example, if
 * the converter returns null bytes, the result is null even though file loading might succeed.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.c.a.s.internal.regex.Match;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.internal.io4.MemoryStream;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.rendering7.Converter;
import com.belvovio.signature.internal.rendering7.EncodedText;
import com.belvovio.signature.internal.rendering7.TextArgs;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Resolves URIs, including base64 image data URIs, into streams.
 */
public class DataUriResolver implements UriResolver {
    private XmlResolver xmlResolver = new XmlResolver();
    private boolean validated = false;
    private Converter converter;

    public final Converter getConverter() {
        return this.converter;
    }

    /**
     * Creates a new instance without validation.
     */
    public DataUriResolver() {
        this(false);
    }

    /**
     * Creates a new instance for URI resolution.
     */
    public DataUriResolver(boolean validation) {
        this.validated = validation;
    }

    /**
     * With a null or empty path the filename is used alone. Otherwise both are joined, e.g.
     * ("res", "a.png") becomes FileExtension.combine("res", "a.png").
     */
    public static UriParser buildUri(java.lang.String path, java.lang.String filename) {
        UriParser uri;
        if (path != null && path.length() > 0) {
            uri = new UriParser(FileExtension.combine(path, filename));
        } else {
            uri = new UriParser(filename);
        }

        return uri;
    }

    @Override
    public final Stream resolve(java.lang.String url, java.lang.String basePath, java.lang.String resourcePath) {
        // The three groups capture the media type, the encoding token and the payload. For
        // example, "data:image/png;base64,AAAA" gives "image/png", "base64" and "AAAA".
        Match match = PatternCompiler.match(url, "data:([\\w/]+);(\\w+),(.*)", 66);
        if (match.isSuccess()) {
            java.lang.String type = match.getGroups().get(1).getValue();
            java.lang.String encoding = match.getGroups().get(2).getValue();
            java.lang.String content = match.getGroups().get(3).getValue();
            // Only a type containing "image" with exactly "base64" is decoded here.
            // "data:text/plain;base64,..." or "data:image/png;utf8,..." falls through to the
            // converter or path branches.
            if (StringHelper.indexOf(type, "image") != -1 && "base64".equals(encoding)) {
                return new MemoryStream(Base64Util.decode(content));
            }
        }

        if (converter != null) {
            // The converter receives the whole original URL, including any data: prefix that was
            // not decoded above.
            EncodedText text = this.converter.convert(this, new TextArgs(url));
            if (text.getBytes() == null) {
                return null;
            }

            return new MemoryStream(text.getBytes());
        }

        UriParser uri;
        // A non-empty base path wins and the URL is resolved against it. Otherwise a URL starting
        // with "http" (which covers https) is used as it stands. Anything else is combined with
        // resourcePath, e.g. "img/a.png" with "res".
        if (basePath != null && basePath.length() > 0) {
            uri = xmlResolver.resolveUri(new UriParser(basePath), url);
        } else if (!StringHelper.isNullOrEmpty(url) && StringHelper.startsWith(url, "http")) {
            uri = new UriParser(url);
        } else {
            uri = buildUri(resourcePath, url);
        }

        // The load call asks for the Stream type and casts the returned object to Stream.
        return (Stream) xmlResolver.load(uri, null, TypeHelper.typeOf(Stream.class));
    }

    public final void setConverter(Converter value) {
        this.converter = value;
    }
}
