/*
 * Supplies a text reader for a resource, built either over the path string or by decoding the
 * content stream. setPath and setFormat each replace the reader, so what getReader returns depends
 * on whichever of the two ran last.
 */
package com.belvovio.signature.internal.core.api.shared.internal.parsing;

import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.shared.internal.textio.StreamTextReader;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.io4.TextReader;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

public class StreamSource2 implements ResourceStream {
    private String format;
    private Stream2 content;
    private TextReader reader;
    private String path;

    @Override
    public final TextReader getReader() {
        return this.reader;
    }

    @Override
    public final Stream2 getContent() {
        return this.content;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final void setPath(String str) {
        this.path = str;
        // The reader is built over the path string, replacing any reader set up by setFormat.
        this.reader = new StringReader2(str);
    }

    @Override
    public final void setFormat(String str) {
        this.format = str;
        // With content present, the reader decodes it using the named charset, or the default
        // encoding when the format is null or empty. Otherwise, with a path set, it falls back to
        // a reader over the path, and with neither set the reader is left as it was.
        if (this.content != null) {
            Encoding2 encoding;
            if (StringHelper.isNullOrEmpty(this.format)) {
                encoding = HtmlConstants.defaultContext;
            } else {
                encoding = Charsets.getEncoding(this.format);
            }
            this.reader = new StreamTextReader(this.content, encoding);
        } else if (this.path != null) {
            this.reader = new StringReader2(this.path);
        }
    }

    @Override
    public final void dispose() {
        this.content = null;
        // Nulling the reader after disposing keeps a second dispose from disposing it again.
        if (this.reader != null) {
            this.reader.dispose();
            this.reader = null;
        }
    }
}
