/*
 * Wraps a PDF dictionary built either from an existing Dictionary or by parsing source text into
 * entries through setValue. The fromText flag, fixed in each constructor, decides whether
 * serialize re-emits the stored text or defers to PdfObject's own output.
 */
package com.belvovio.signature.internal.pdf.serialization;

import com.belvovio.signature.internal.c.a.i.internal.richtext.ByteReader;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ObjectParser;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.codepages.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.engine.imaging.system.IDisposable;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

public class PdfDictionary extends PdfObject {
    /**
     * Chosen once per constructor; when true, serialize ignores the stored entries and returns
     * src.
     */
    private final boolean fromText;
    /**
     * Stays null for instances built from a Dictionary.
     */
    private String src;

    public PdfDictionary(Dictionary<String, Object> items) {
        super(items);
        this.fromText = false;
    }

    public PdfDictionary(String src) {
        this.fromText = true;
        this.src = src;
        // Windows-1251 is also the encoding serialize uses, so the bytes written back match the
        // bytes parsed.
        ByteReader data = new ByteReader(CodePageEncodings.getEncoding("Windows-1251").getBytes(this.src));
        ObjectParser parser = new ObjectParser(data);
        // The parsed root must be a Dictionary, otherwise this cast throws ClassCastException.
        Dictionary<String, Object> items = (Dictionary) parser.parse();
        Iterator iterator = items.iterator();

        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, Object> item = (KeyValuePair) iterator.next();
                this.setValue((String) item.getKey(), item.getValue());
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

    }

    /**
     * Values set on a text-built instance after construction therefore never reach the output.
     */
    @Override
    public byte[] serialize(int indent) {
        // Text-built dictionaries are written back exactly as they were given
        return this.fromText ? CodePageEncodings.getEncoding("Windows-1251").getBytes(this.src) : super.serialize(indent);
    }
}
