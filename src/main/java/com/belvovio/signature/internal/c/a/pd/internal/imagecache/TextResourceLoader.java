/*
 * Reads text resources by key through a StreamProvider, decoding them with the default encoding.
 * Each successful read is cached, so later calls for the same key skip the provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextResourceLoader {
    private final Dictionary2<String, String> cache = new Dictionary2<String, String>();

    public String loadText(String key, StreamProvider provider) {
        // A null or empty key returns null without touching the cache or the provider.
        if (StringHelper.isNullOrEmpty(key)) {
            return null;
        }

        if (this.cache.containsKey(key)) {
            return this.cache.get_Item(key);
        }

        Stream stream = provider.openStream(key);
        try {
            // A null stream returns null and caches nothing, so the next call for that key asks
            // the provider again.
            if (stream != null) {
                StreamReader2 reader = new StreamReader2(stream, EncodingHelper.getDefaultEncoding());
                try {
                    String result = reader.readToEnd();
                    this.cache.addItem(key, result);

                    return result;
                } finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        return null;
    }
}
