/*
 * A property container built either from an existing entry map or from dictionary text. Text is
 * encoded, parsed into a map, and copied key by key into the entries. Text-built instances
 * serialize the stored text as it was given, not the entries, while map-built ones use the base
 * serializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.DictionaryParser;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;

import java.util.Iterator;

public class ResourceDictionary extends PropertyContainer {
    /**
     * Picks the serialize path and is fixed at construction.
     */
    private final boolean fromText;
    private String text;

    public ResourceDictionary(Dictionary2<String, Object> entries) {
        super(entries);
        this.fromText = false;
    }

    public ResourceDictionary(String textDic) {
        this.fromText = true;
        this.text = textDic;
        // Encoded with the Windows-1251 code page, the same one serialize uses, so parsing and
        // output see the same bytes.
        ByteSource bs = new ByteSource(CodePageEncoding.getEncoding("Windows-1251").getBytes(this.text));
        DictionaryParser parser = new DictionaryParser(bs);
        // The cast requires the parsed text to be a dictionary at the top level.
        Dictionary2<String, Object> dic = (Dictionary2)parser.parse();
        Iterator iterator = dic.iterator();

        try {
            while(iterator.hasNext()) {
                KeyValuePair2<String, Object> kvp = (KeyValuePair2)iterator.next();
                // Each key goes through setValue and raises its own change; an owner such as
                // DocumentResourceSet adds its handlers only after this constructor returns.
                this.setValue(kvp.getKey(), kvp.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

    }

    @Override
    public byte[] serialize(int length) {
        // The level argument is ignored for text-built instances, and entries changed later do not
        // change their output.
        return this.fromText ? CodePageEncoding.getEncoding("Windows-1251").getBytes(this.text) : super.serialize(length);
    }
}
