/*
 * Wraps a page content object as one stream. A single filtered stream is used directly, and a
 * non-empty array is joined into a CombinedStream. The wrapper exposes the raw stream, its fully
 * decoded bytes and the names of the filters applied to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.arrays.StreamUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfutils.CosArrayList;
import com.belvovio.signature.internal.objects.CombinedStream;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class PdfContentStream implements IDirectAccessible {

    private final FilteredStream stream;

    public PdfContentStream(FilteredStream stream)
    {
        this.stream = stream;
    }

    /**
     * Returns null for null input. Any other object that is neither a filtered stream nor a
     * non-empty ObjectList raises IOException naming its type's namespace, and that includes an
     * empty array.
     */
    public static PdfContentStream wrapObject(PdfObject obj)
    {
        PdfContentStream result = null;
        if (TypeHelper.isInstance(obj, FilteredStream.class))
        {
            FilteredStream stream = TypeHelper.cast(obj, FilteredStream.class);
            result = new PdfContentStream(stream);
        }
        else if (TypeHelper.isInstance(obj, ObjectList.class) && ((ObjectList) obj).getCount() > 0)
        {
            ObjectList array = TypeHelper.cast(obj, ObjectList.class);
            CombinedStream stream = new CombinedStream(array);
            result = new PdfContentStream(stream);
        }
        else if (obj != null)
        {
            TypeInfo2 type = ObjectUtils.getType(obj);
            String message = StringHelper.format("Unknown type is encountered: {0}", new Object[]{type.getNamespace()});
            throw new IOException(message);
        }

        return result;
    }

    @Override
    public final PdfObject getDirect()
    {
        return stream;
    }
    public final byte[] getDecodedBytes()
   {
        // Decodes through the stream's filters and copies the result into memory in 4096-byte
        // chunks; the decode stream is disposed even if copying fails.
        MemoryStream2 result = new MemoryStream2();
       Stream2 decodeStream = null;
       try {
           decodeStream = stream.decode();
           StreamUtils.copyStream(decodeStream, result, 4096);
       } finally {
           if (decodeStream != null)
               decodeStream.dispose();
       }

       return StreamUtils.toByteArray(result);
   }
    public final FilteredStream getRawStream()
    {
        return stream;
    }
    /**
     * Returns the filter names. A single Filter name becomes a CosArrayList built from that name,
     * the stream and the FILTER key, and an array yields its PdfName items. Anything else,
     * including no filter at all, yields an empty list.
     */
    public final List<PdfName> getObjects()
    {
        List<PdfName> result = new List<PdfName>();
        PdfObject filterObj = stream.getFilter();
        if (TypeHelper.isInstance(filterObj, PdfName.class))
        {
            PdfName filterName = TypeHelper.cast(filterObj, PdfName.class);
            result = new CosArrayList<PdfName>(filterName, filterName, stream, PdfName.FILTER);
        }
        else if (TypeHelper.isInstance(filterObj, ObjectList.class))
        {
            result = TypeHelper.cast(filterObj, ObjectList.class).getItemsOfType(PdfName.class);
        }

        return result;
    }
}
