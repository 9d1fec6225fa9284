/*
 * Exception raised when a JPEG color model cannot be worked out from the JPEG header. It stores
 * the Adobe marker, JFIF header, item collection and XMP metadata involved, and passes a fixed
 * message to ImagingException.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.jpegexceptions;

import com.belvovio.signature.internal.c.a.a.c.items.ItemCollection;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.AdobeMarker;
import com.belvovio.signature.internal.imaging.engine.core.impl.jpeg3.JfifHeader;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class JpegColorModelException extends ImagingException {
    /**
     * All four fields are transient, so Java serialization skips them and a deserialized instance
     * holds null in each.
     */
    private final transient AdobeMarker frameHeader;
    private final transient JfifHeader scanHeader;
    private final transient ItemCollection colorSpace;
    private final transient XmpMetadata jfifInfo;

    public JpegColorModelException(AdobeMarker frameHeader, JfifHeader scanHeader, ItemCollection colorSpace,
                                   XmpMetadata jfifInfo) {
        super("Could extract information about color model from JPEG header");
        this.frameHeader = frameHeader;
        this.scanHeader = scanHeader;
        this.colorSpace = colorSpace;
        this.jfifInfo = jfifInfo;
    }
}
