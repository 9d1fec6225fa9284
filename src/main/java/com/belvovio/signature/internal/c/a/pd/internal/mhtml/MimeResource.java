/*
 * A concrete MIME part that also builds the path MhtmlHandler uses to register it. The path is a
 * slash, the part's index and an underscore, then the SHA-1 of that prefix without '-', then a
 * suffix chosen from the content type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mhtml;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA1;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;

public class MimeResource extends MimePart {

    public MimeResource(byte[] resourceBytes) {
        super(resourceBytes);
    }

    /**
     * Hashes the default-encoding bytes of the name; the caller removes the '-' characters from
     * the result.
     */
    private static String hashName(String name) {
        return BitConverter2.getString(SHA1.create().computeHash(EncodingHelper.getDefault().getBytes(name)));
    }

    public String buildFileName(String index) {
        String suffix = "";
        // A null or empty content type gives no suffix. Checks run in order, so "text/css" becomes
        // .css before the html test.
        if (!StringHelper.isNullOrEmpty(contentType)) {
            if (StringHelper.contains(contentType, "png")) {
                suffix = ".png";
            } else if (StringHelper.contains(contentType, "jpeg")) {
                suffix = ".jpg";
            } else if (StringHelper.contains(contentType, "gif")) {
                suffix = ".gif";
            } else if (StringHelper.contains(contentType, "css")) {
                suffix = ".css";
            } else if (StringHelper.contains(contentType, "html")) {
                suffix = ".html";
            } else {
                // Other types take the extension from the location with any query removed, so
                // "a/b.js?v=2" gives ".js".
                String fileName = contentLocation;
                if (StringHelper.indexOf(fileName, "?", (short) 5) > 0) {
                    fileName = StringHelper.substring(fileName, 0, StringHelper.indexOf(fileName, "?", (short) 5));
                }
                suffix = StringHelper.substringFrom(fileName, StringHelper.lastIndexOfChar(fileName, '.'));
                if (!Regex2.isMatch(suffix, "")) {
                    suffix = "";
                }
            }
        }
        // Index "3" gives "/3_", and the hash is of that prefix only, so the same index always
        // yields the same name.
        String urlPath = StringHelper.concat("/", StringHelper.concatAll(new String[]{index, "_"}));
        return StringHelper.concat(urlPath, StringHelper.concatAll(new String[]{StringHelper.replace(hashName(urlPath), "-", StringHelper.EMPTY), suffix}));
    }

}
