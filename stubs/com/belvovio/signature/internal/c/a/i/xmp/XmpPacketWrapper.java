// Stand-in for the embedded imaging engine's XmpPacketWrapper (an XMP packet), on plain Java.
package com.belvovio.signature.internal.c.a.i.xmp;

import com.belvovio.signature.internal.c.a.i.xmp.schemas.dicom.DicomPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * An XMP packet made of schema packages. {@link #toString()} gives the serialized packet that a
 * saved PNG (iTXt chunk XML:com.adobe.xmp), JPEG (APP1 segment) or TIFF (tag 700) carries.
 */
public class XmpPacketWrapper {
    private final List<Object> packages = new ArrayList<Object>();

    public XmpPacketWrapper() {
    }

    public void addPackage(DicomPackage xmpPackage) {
        if (xmpPackage != null) {
            packages.add(xmpPackage);
        }
    }

    /**
     * The packet: the xpacket processing instructions around an x:xmpmeta element holding one
     * rdf:Description per package.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>");
        sb.append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">");
        sb.append("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">");
        for (Object p : packages) {
            sb.append(p);
        }
        sb.append("</rdf:RDF></x:xmpmeta>");
        sb.append("<?xpacket end=\"w\"?>");
        return sb.toString();
    }
}
