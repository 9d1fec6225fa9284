// Stand-in for the embedded .NET-style runtime's System.Uri, on java.net.URI.
package com.belvovio.signature.internal.c.a.ms.System;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;

/**
 * An absolute URI. As in the runtime, an absolute file path (e.g. "/work/docs" or "C:\\docs") is
 * taken as the file: URI of that path.
 */
public class Uri {
    private final URI uri;

    public Uri(String uriString) {
        if (uriString == null) {
            throw new ArgumentNullException("uriString");
        }
        URI parsed = null;
        if (uriString.startsWith("/") || uriString.startsWith("\\\\") || uriString.matches("^[A-Za-z]:[\\\\/].*")) {
            parsed = Paths.get(uriString).toUri();
        } else {
            try {
                parsed = new URI(uriString);
            } catch (URISyntaxException e) {
                parsed = null;
            }
        }
        if (parsed == null || !parsed.isAbsolute()) {
            throw new FormatException("Invalid URI: The format of the URI could not be determined.");
        }
        uri = parsed;
    }

    /** The local file-system path of a file: URI; for other schemes the unescaped path. */
    public String getLocalPath() {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return Paths.get(uri).toString();
        }
        return uri.getPath();
    }
}
