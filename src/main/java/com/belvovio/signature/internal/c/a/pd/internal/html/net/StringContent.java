package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * HTTP content based on string data.
 */
public class StringContent extends ByteArrayContent {
    private static final String defaultMediaType = "text/plain";

    public StringContent(String content) {
        this(content, null, null);
    }

    public StringContent(String content, EncodingHelper encoding) {
        this(content, encoding, null);
    }

    public StringContent(String content, EncodingHelper encoding,
            String mediaType) {
        // Bytes are built before the headers are set, so a null content throws here.
        super(getContentByteArray(content, encoding));

        // Content-Type becomes the media type, "; charset=" and the encoding's web name. With both
        // arguments null it is "text/plain; charset=" plus the default encoding's web name.
        if (mediaType == null) {
            mediaType = defaultMediaType;
        }

        // 12 is the Content-Type request header.
        getHeaders()
                .setByHttpRequestHeader(
                        12,
                        StringHelper.format("{0}; charset={1}", new Object[]{mediaType,
                                encoding == null ? DEFAULT_STRING_ENCODING
                                        .getWebName() : encoding.getWebName()}));
    }

    private static byte[] getContentByteArray(String content,
            EncodingHelper encoding) {
        ArgumentValidator.checkNotNull((Object) content, "content");

        // This must match the header fallback so that the body and Content-Type name the same
        // encoding.
        if (encoding == null) {
            encoding = DEFAULT_STRING_ENCODING;
        }

        return encoding.getBytes(content);
    }
}
