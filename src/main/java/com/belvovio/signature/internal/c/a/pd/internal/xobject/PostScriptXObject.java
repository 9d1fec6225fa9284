package com.belvovio.signature.internal.c.a.pd.internal.xobject;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * An XObject whose stream data holds PostScript code.
 */
public class PostScriptXObject extends XObject {
    public PostScriptXObject(CMapTable objDict)
    {
        super(objDict);
    }

    public PostScriptXObject(PdfDocument docRef, String content)
    {
        super(docRef);

        // Encode the content with filter 2 and store it as the stream data
        StreamFilter filter = FilterFactory.create(2);
        // The same filter code 2 is used for encoding and for the filter recorded with the stream,
        // so readers decode the data with the matching filter.
        byte[] buf = DecoderFactory.create(2).encode(CharClassifier.getBytes(content));
        getStreamData().write(filter, this, new MemoryStream2(buf));
    }

    /*
     *  A version identifier that can be used to implement conforming Level 1 and Level 2 PostScript XObjects
     */
    public CMapTable getLevel1()
    {
        // Level1 is optional, and null is returned when it is absent.
        if (containsKey("Level1"))
        {
            return get("Level1").asNumber();
        }
        return null;
    }
}
