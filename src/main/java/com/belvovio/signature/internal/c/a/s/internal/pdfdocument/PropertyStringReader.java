/*
 * Reads the string value entry of a dictionary, decoding its bytes with the default encoding only
 * when the entry is a hex string.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PropertyStringReader {
    private final DictionaryObject dictionary;

    public final String readString()
    {
        PdfObject obj = this.dictionary.get(PdfName.STRING_VALUE );

        if( TypeHelper.isInstance(obj, HexString.class))
        {
            HexString str = TypeHelper.cast(obj,HexString.class);
            return Encoding2.getDefault().getString(str.getBytes());
        }

        // A missing entry or an entry of any other type yields null.
        return null;
    }

    public PropertyStringReader( DictionaryObject dictionary )
    {
        this.dictionary = dictionary;
    }
}
