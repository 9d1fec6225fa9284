package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Represents the Content entity that will be parsed to or from a Url encoded
 * request.
 */
public class FormUrlEncodedContent extends ByteArrayContent {
    /**
     * Constructor that will retrieve a byte array based on a key value pair
     * collection.
     *
     * @param nameValueCollection A collection of key value pairs to parse into a
     * byte array.
     */
    public FormUrlEncodedContent(
            GenericList2<KeyValuePair2<String, String>> nameValueCollection) {
        // The body bytes come from a static helper because they must exist before the super
        // constructor runs.
        super(getContentByteArray(nameValueCollection));
        // 12 is the Content-Type request header.
        getHeaders().setByHttpRequestHeader(
                12,
                "application/x-www-form-urlencoded");
    }

    /**
     * Method to convert a key value pair into a string for URL posting.
     *
     * @param nameValueCollection A key value pair collection.
     *
     * @return byte array
     */
    private static byte[] getContentByteArray(
            GenericList2<KeyValuePair2<String, String>> nameValueCollection) {
        // A null collection throws. An empty collection gives an empty body.
        ArgumentValidator.checkNotNull(nameValueCollection,
                "nameValueCollection");
        TextBuilder2 sb = new TextBuilder2();
        Iterator iterator = nameValueCollection.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2 kvp = (KeyValuePair2) iterator.next();
                // '&' goes only between pairs. For example, ("a", "1") and ("b c", null) give
                // "a=1&b+c=".
                if (sb.getLength() > 0) {
                    sb.append('&');
                }

                sb.append(encode((String) kvp.getKey()));
                sb.append('=');
                sb.append(encode((String) kvp.getValue()));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The joined text is turned into bytes with the HTTP encoding, not the default string
        // encoding.
        return DEFAULT_HTTP_ENCODING.getBytes(sb.toString());
    }

    private static String encode(String data) {
        String encodedData = data;

        // A null key or value is written as empty text, so its '=' is still emitted.
        if (encodedData == null) {
            encodedData = StringHelper.EMPTY;
        }

        encodedData = Uri.escapeDataString(encodedData);

        // Spaces are written as "+" in form url encoding.
        encodedData = StringHelper.replace(encodedData, "%20", "+");
        return encodedData;
    }
}
