/*
 * Turns an entity URI into a stream for the XML reader. File URIs are read completely into memory,
 * while other schemes and a null URI give an empty in-memory stream. Only the Stream result type
 * is supported, and URI resolution is left to the base resolver.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Xml.XmlException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.streams2.StreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class XmlUrlResolver extends XmlResolver {
    @Override
    public Object getEntity(ParsedUri parsedUri, String role, AbstractType objectType) {
        if (parsedUri == null) {
            return new MemoryStream();
        }
        if (objectType == null) {
            objectType = TypeHelper.getType(Stream.class);
        }
        if (!objectType.isSameClass(TypeHelper.getType(Stream.class))) {
            throw new XmlException("This object type is not supported.");
        } else if (!parsedUri.isAbsolute()) {
            throw new ArgumentException("uri must be absolute.", "absoluteUri");
        } else if (parsedUri.getScheme().equals("file")) {
            // A file URI with an empty path is rejected with the same "must be absolute" message.
            // Local and host-bearing file URIs alike reach the file read.
            if (!StringFormatter.EMPTY.equals(parsedUri.getAbsolutePath())) {
                // The whole file is copied into memory and the file stream is disposed in finally,
                // so the handle is released even when copying fails and the caller never holds an
                // open file.
                FileStream fileStream = new FileStream(unescapePath(parsedUri.getLocalPath()), 3, 1, 1, 131072);
                try {
                    return StreamUtils.readToMemoryStream(fileStream);
                } finally {
                    fileStream.dispose();
                }
            } else {
                throw new ArgumentException("uri must be absolute.", "absoluteUri");
            }
        } else {
            // Schemes other than file are not fetched; they resolve to an empty stream.
            return new MemoryStream();
        }
    }

    @Override
    public ParsedUri resolveUri(ParsedUri parsedUri, String relativeUri) {
        return super.resolveUri(parsedUri, relativeUri);
    }

    /**
     * Decodes only six percent escapes, with %25 last so a decoded percent sign is never decoded
     * again. For example, "a%2520b" becomes "a%20b", whereas decoding %25 first would go on to
     * give "a b".
     */
    private String unescapePath(String path) {
        String replace = StringFormatter.replace(path, "%3C", "<");
        replace = StringFormatter.replace(replace, "%3E", ">");
        replace = StringFormatter.replace(replace, "%23", "#");
        replace = StringFormatter.replace(replace, "%22", "\"");
        replace = StringFormatter.replace(replace, "%20", " ");
        return StringFormatter.replace(replace, "%25", "%");
    }
}
