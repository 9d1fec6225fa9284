/*
 * Structure item pointing at marked content by MCID. It is built either from a dictionary, whose
 * MCID, Stm and StmOwn entries are read only when present, or from a bare number that becomes the
 * MCID directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class MarkedContentReference extends StructureItem
{
    /**
     * Stays 0 when the dictionary has no MCID key, which cannot be told apart from an explicit
     * MCID of 0.
     */
    private int mcid;
    private ContentStream stream;
    private ContentStream streamOwn;

    public MarkedContentReference(PdfObject dict, StructureNode parent)
    {
        super(dict, parent, 0);
        PdfDictionary2 d = dict.toDictionary();
        if (d.hasKey("MCID"))
        {
            this.mcid = ValueConverter.parseInt(d.get("MCID").toString());
        }
        // Without Stm or StmOwn keys the matching fields stay null, and the number constructor
        // never sets them.
        if (d.hasKey("Stm"))
        {
            this.stream = d.get("Stm").toStream();
        }
        if (d.hasKey("StmOwn"))
        {
            this.streamOwn = d.get("StmOwn").toStream();
        }
    }

    public MarkedContentReference(PdfNumber num, StructureNode parent)
    {
        super(num, parent, 0);
        this.mcid = num.intValue();
    }

    public int getMcid()
    {
        return mcid;
    }

    public ContentStream getStream()
    {
        return stream;
    }

    public ContentStream getStreamOwn()
    {
        return streamOwn;
    }
}
