/*
 * Base for XObject streams. The descriptor constructor accepts an existing stream only if its Type
 * entry is missing or passes one of several name checks. The document constructor creates a new
 * stream and writes Type as XObject. Subclasses add their own Subtype rules on top.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xobject;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * An external object (XObject) is a graphics object whose contents are defined by a self-contained content stream,
 * separate from the content stream in which it is used.
 */
public abstract class XObject extends PdfStream implements IXObject {
    protected XObject(CMapTable objectDescriptor)
    {
        super(objectDescriptor);

        // A missing Type is accepted, and a case-insensitive invariant-culture match with XObject
        // skips the extra checks, so "xobject" passes here.
        if (getType() != null
                && !(StringHelper.compare(getType().getValue(), "XObject", true, CultureInfo2.getInvariantCulture()) == 0))
        {
            {
                boolean checker = DoubleComparer.matches(getType().getValue(), "XObject", false, true)
                        || DoubleComparer.matches(getType().getValue(), "XObject", true, true)
                        || DoubleComparer.matchesName(getType().getValue(), "XObject");
                checker = checker
                        || StringHelper.compare(getType().getValue(), "XObject", true, CultureInfo2.getInvariantCulture()) == 0;
                // The exact text "Object" is also accepted.
                checker = checker
                        || getType().getValue().length() == 6 && "Object".equals(getType().getValue());

                if (!checker)
                {
                    // This is only reached when every check above fails.
                    throw new ArgumentException3("Invalid type of object.");
                }
            }
        }
    }

    protected XObject(PdfDocument root)
    {
        super(root);

        set("Type", PdfObjectFactory.createName("XObject")); //Type is XObject
    }

    /*
     * Type of object. Shall be XObject
     */
    @Override
    public PdfName2 getType()
    {
        // Returning null for an absent entry is what lets the constructor accept a descriptor
        // without Type.
        if (containsKey("Type"))
        {
            return get("Type").asName();
        }
        return null;
    }

    /*
     * Subtype of the XObject
     */
    @Override
    public PdfName2 getSubtype()
    {
        // Unlike getType, this reads Subtype without a containsKey check first.
        return get("Subtype").asName();
    }
}
