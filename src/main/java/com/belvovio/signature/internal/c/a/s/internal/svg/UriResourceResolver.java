/*
 * Supplies raw bytes for resource URIs. resolve passes the request's URI to loadBytes, which
 * decodes inline base64 data URLs, reads file and relative paths with
 * GeometryConverter.readAllBytes, and downloads other absolute URIs over HTTP with downloadUrl.
 * URI format errors and download errors are caught and give null bytes instead of an exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.c.a.s.exceptions.UriFormatException;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.c.a.s.internal.streams.InputStreamAdapter2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.paths.GeometryConverter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UriResourceResolver implements ResourceResolver {

    /**
     * Loads bytes for a given URI string: an embedded base64 data URL, a remote URL or a local path.
     * @return Byte array if resolved or null otherwise.
     */
    private static byte[] loadBytes(String uriString) {
        final String dataUrlSchema = "data:";
        // The prefix test ignores leading spaces and tabs.
        if (StringHelper.startsWith(StringHelper.trimChars(uriString, ' ', '\t'), dataUrlSchema)) {
            Match2 match = new PatternCompiler("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66).match(uriString);
            // Group 3, the text after "base64" and its comma, is decoded as the payload; a data
            // URL that does not match falls through to URI parsing below.
            if (match.isSuccess()) {
                return Base64Util.decode(match.getGroups().get(3).getValue());
            }

        }
        UriParser uri;
        try {
            uri = new UriParser(uriString);
        } catch (UriFormatException uriFormatException) {
            return null;
        }

        // File URIs use their local path and relative URIs their original text; only absolute
        // non-file URIs are downloaded.
        if (uri.isFile() || !uri.isAbsoluteUri())
            return GeometryConverter.readAllBytes(uri.isAbsoluteUri() ? uri.getLocalPath() : uri.getOriginalString());

        try {
            MemoryStream2 stream = downloadUrl(uri);
            return stream != null ? stream.toArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reading the status sends the request; for 301, 302 and 303 the Location header is followed
     * once, with Set-Cookie passed back as Cookie, and a second redirect is not followed. The body
     * is read in full into a MemoryStream2. For error statuses getInputStream throws, and that,
     * like malformed URLs, I/O errors and runtime exceptions, returns null.
     */
    private static MemoryStream2 downloadUrl(UriParser uri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri.getAbsoluteUri()).openConnection();
            int status = conn.getResponseCode();

            boolean redirect = false;

            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }

            if (redirect) {
                String newUrl = conn.getHeaderField("Location");
                String cookies = conn.getHeaderField("Set-Cookie");
                conn = (HttpURLConnection) new URL(newUrl).openConnection();
                conn.setRequestProperty("Cookie", cookies);
            }


            try {
                Stream2 is = Stream2.fromJava(conn.getInputStream());
                try {
                    // Adapters give their bytes directly through toArray; other streams go through
                    // readAll.
                    byte[] bytes = is instanceof InputStreamAdapter2 ? ((InputStreamAdapter2) is).toArray() : readAll(is);
                    MemoryStream2 stream = new MemoryStream2(bytes);
                    return stream;
                } finally {
                    if (is != null) {
                        is.dispose();
                    }
                }
            } finally {

                // Closes the response stream and disconnects after reading, on success and on
                // failure.
                if (conn.getInputStream() != null) {
                    conn.getInputStream().close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(Stream2 is) {
        byte[] bytes = new byte[4096];
        while (true) {
            int count = is.read(bytes, 0, bytes.length);
            if (count == 0)
                break;
            is.write(bytes, 0, count);
        }
        return bytes;
    }

    /**
     * A null or empty URI gives a result with null bytes without calling loadBytes; otherwise
     * loadBytes may still return null when nothing could be read.
     */
    @Override
    public final ResourceResult resolve(Object resolveContext, ResourceRequest request) {
        return StringHelper.isNullOrEmpty(request.getUri()) ? new ResourceResult((byte[]) ((byte[]) null)) : new ResourceResult(loadBytes(request.getUri()));
    }
}
