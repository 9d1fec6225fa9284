/*
 * Loads image bytes from a reference string. A base64 data URI is decoded in place, a local file
 * or relative path is read from disk, and any other absolute URI is fetched with a web request.
 * convert is the entry point, and it wraps null rather than bytes when the name is null or empty.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.imaging.codec.Size2.PatternMatcher;
import com.belvovio.signature.internal.imaging.codec.Size2.RegexMatch;
import com.belvovio.signature.internal.core.shared.rendering.graphics.arrays2.AxisContext;
import com.belvovio.signature.internal.core.shared.rendering.graphics.arrays2.ConvertUtils;
import com.belvovio.signature.internal.core.shared.rendering.graphics.arrays2.ResponseHandle;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.values.BinaryData;
import com.belvovio.signature.internal.c.a.a.g.values.NamedValue;
import com.belvovio.signature.internal.core.shared.rendering.graphics.web.CredentialSource;
import com.belvovio.signature.internal.core.shared.rendering.graphics.web.IWebResponse;
import com.belvovio.signature.internal.core.shared.rendering.graphics.web.ResponseBuffer;
import com.belvovio.signature.internal.net.web.WebRequest;
import com.belvovio.signature.internal.io2.MemoryStream2;

class DataUriLoader implements ImageLoader {
    private static byte[] decodeDataUri(String dataUri) {
        // The prefix test trims spaces and tabs first; a data: value the pattern fails to match
        // falls through to URI handling.
        if (StringUtils.startsWith(StringUtils.trimChars(dataUri, ' ', '\t'), "data:")) {
            RegexMatch match = new PatternMatcher("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66).match(dataUri);
            if (match.isSuccess()) {
                // Group 3 captures the text after the comma that follows base64.
                return ConvertUtils.decodeBase64(match.getGroups().getGroup(3).getValue());
            }
        }

        AxisContext res = new AxisContext(dataUri, 0);
        // Files and relative references are read directly, and only absolute non-file URIs reach
        // the network.
        if (res.isFile() || !res.isAbsolute()) {
            return StreamUtils.readFileBytes(res.isAbsolute() ? res.getAbsolutePath() : res.getRelativePath());
        }
        return decodeStream(res).toArray();
    }

    private static MemoryStream2 decodeStream(AxisContext fileAbsoluteUri) {
        WebRequest req = WebRequest.create(fileAbsoluteUri);
        req.setCredentials(CredentialSource.getDefault());

        IWebResponse response = (IWebResponse) req.getResponse();
        // The nested finally blocks dispose the buffer, the response handle and the response in
        // reverse order of acquisition, even when reading throws.
        try {
            ResponseHandle responseHandle = response.getResponseHandle();
            try {
                AxisContext stream = response.getContent();
                ResponseBuffer bufferedStream = new ResponseBuffer();
                try {
                    bufferedStream.setBuffered(true);
                    return new MemoryStream2(bufferedStream.readStream(stream));
                } finally {
                    if (bufferedStream != null) {
                        bufferedStream.dispose();
                    }
                }
            } finally {
                if (responseHandle != null) {
                    responseHandle.dispose();
                }
            }
        } finally {
            if (response != null) {
                response.dispose();
            }
        }
    }

    @Override
    public final BinaryData convert(Object target, NamedValue value) {
        if (value.getName() == null || value.getName().length() == 0) {
            return new BinaryData(null);
        }

        return new BinaryData(decodeDataUri(value.getName()));
    }
}
