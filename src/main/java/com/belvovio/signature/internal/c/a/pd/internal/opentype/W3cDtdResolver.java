package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlResolver;

class W3cDtdResolver extends XmlResolver
{
    @Override
    public Object resolveEntity(Uri absoluteUri, String role, ReflectedType ofObjectToReturn)
    {
        if (absoluteUri == null)
            throw new IllegalArgumentException("absoluteUri");

        // The empty-stream shortcut only applies when the caller asks for a Stream or gives no
        // type. Any other requested type falls through to the DTD-pattern check and then to the
        // base resolver.
        if (absoluteUri.getScheme().equals("http") && absoluteUri.getHost().equals("www.w3.org") && (ofObjectToReturn == null || ofObjectToReturn == TypeConverter.typeOf(Stream.class)))
        {
            // Matching is by path suffix only, so a path ending in svg11.dtd matches whatever
            // directories come before it.
            if (absoluteUri.getAbsolutePath().endsWith("svg11.dtd"))
            {
                // Known W3C documents are answered with an empty stream
                return new MemoryStream2();
            }
            else if (absoluteUri.getAbsolutePath().endsWith("1999/xlink"))
                return new MemoryStream2();
            else if (absoluteUri.getAbsolutePath().endsWith("2000/svg"))
                return new MemoryStream2();
            else
                return super.resolveEntity(absoluteUri, role, ofObjectToReturn);
        }
        else if (absoluteUri.getAbsolutePath().contains("-//W3C//DTD") || absoluteUri.getAbsolutePath().contains("-\\W3C\\DTD") || absoluteUri.getAbsolutePath().contains("-/W3C/DTD"))
            return null;
        else
            return super.resolveEntity(absoluteUri, role, ofObjectToReturn);
    }

}
