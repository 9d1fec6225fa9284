/*
 * Runtime exception for a JPEG whose color model cannot be worked out from its headers. The
 * constructor takes each header source that was consulted and keeps it in a final field, so the
 * context of the failure stays attached to the exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.errors3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.codec.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.codec.jpeg2.CodingParameters;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.metadata.tiff.TagGroups;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

public class JpegColorModelException extends XmpRuntimeException {

    public JpegColorModelException(CodingParameters header, Stream2 sof, AdobeMarker adobe, JfifHeader jfif, TagGroups exif, XmpMetadata xmp) {
        // The message is fixed text, and none of the arguments are put into it.
        super("Could extract information about color model from JPEG header");
        this.header = header;
        // Parameter and field names differ: sof goes into components, adobe into frame, exif into
        // marker and xmp into reader, so match them by position here, not by name.
        components = sof;
        frame = adobe;
        this.jfif = jfif;
        marker = exif;
        reader = xmp;
    }

    /// <summary>
    /// Image coding parameters.
    /// </summary>
    private final CodingParameters header;

    /// <summary>
    /// Image stream.
    /// </summary>
    private final Stream2 components;

    /// <summary>
    /// Image adobe marker.
    /// </summary>
    private final AdobeMarker frame;

    /// <summary>
    /// Image JFIF header.
    /// </summary>
    private final JfifHeader jfif;

    /// <summary>
    /// Image Exif metadata.
    /// </summary>
    private final TagGroups marker;

    /// <summary>
    /// XMP metadata.
    /// </summary>
    private final XmpMetadata reader;
}
