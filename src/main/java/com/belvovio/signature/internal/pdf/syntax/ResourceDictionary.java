/*
 * A PDF object that is built either from a property dictionary or from raw dictionary text. The
 * text constructor reads the text as Windows-1251 bytes, parses it, and stores each entry through
 * setValue while keeping the text. serialize then returns that text as it was, so entries changed
 * later do not reach the output.
 */
package com.belvovio.signature.internal.pdf.syntax;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.runtime.lang.framework.layout.DictionaryParser;
import com.belvovio.signature.internal.c.a.a.g.layout.TokenReader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public class ResourceDictionary extends PdfObject
{

    // When set, the original text is written back unchanged
    private boolean isRaw = false;
    private String rawText;

    public ResourceDictionary(Dictionary2<String, Object> properties)
    {
        super(properties);
    }

    public ResourceDictionary(String rawText) {
        isRaw = true;
        this.rawText = rawText;

        TokenReader reader = new TokenReader(ValueFactory.ofName("Windows-1251").getBytes(rawText));
        DictionaryParser parser = new DictionaryParser(reader);
        // The parse result is cast to Dictionary2, so the text must hold a dictionary, or the cast
        // throws.
        Dictionary2 dict = (Dictionary2) parser.parse();
        Iterator iter = dict.getEnumerator();
        try{
            while (iter.hasNext())
            {
                DictionaryEntry2 keyValue = (DictionaryEntry2) iter.next();
                setValue((String) keyValue.getKey(), keyValue.getValue());
            }
        }
        finally{
            if (TypeUtils.isInstance(iter, Disposable.class)) {
                ((Disposable)iter).dispose();
            }
        }
    }

    @Override
    public byte[] serialize(int indent)
    {
        if (isRaw)
            return ValueFactory.ofName("Windows-1251").getBytes(rawText);
        return super.serialize(indent);
    }

}
