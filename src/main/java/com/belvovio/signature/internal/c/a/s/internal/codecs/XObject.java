/*
 * Wraps a PDF stream object as an image or form XObject and chooses the concrete class by its
 * content. create checks the stream's Subtype. An Image subtype, or a missing one when ignoreType
 * is set, picks a decoder by the first matching filter among DCT, CCITT fax and JPX, and falls
 * back to the raster decoder. A Form subtype becomes an alpha-masked form or a plain form
 * depending on its SMask. Both constructors write Type Image into the stream's dictionary, so
 * creating an XObject modifies the underlying stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/*
    Base class for the image and form objects read from a PDF stream.
*/
public abstract class XObject implements IDirectAccessible {
    private final PdfContentStream source;

    public XObject(FilteredStream attributes) {
        this.source = new PdfContentStream(attributes);
        getAttributes().set(PdfName.TYPE, PdfName.IMAGE);
    }

    public XObject(PdfContentStream source) {
        this.source = source;
        getAttributes().set(PdfName.TYPE, PdfName.IMAGE);
    }

    @Override
    public final PdfObject getDirect() {
        return source.getDirect();
    }

    public final FilteredStream getAttributes() {
        return source.getRawStream();
    }

    public final PdfContentStream getSourceHandle() {
        return source;
    }

    /**
     * Same as the three-argument form with ignoreType false, so a stream without a Subtype yields
     * null.
     */
    public static XObject create(PdfObject data, ResourceCache imageSource) {
        return create(data, false, imageSource);
    }

    public static XObject create(
            PdfObject data, boolean ignoreType, ResourceCache imageSource) {

        XObject result = null;

        // Non-stream objects and unrecognised subtypes fall through and return null.
        if (TypeHelper.isOfType(data, FilteredStream.class)) {
            FilteredStream attributes = TypeHelper.cast(data, FilteredStream.class);
            String subType = attributes.getString(PdfName.SUBTYPE);

            if (StringHelper.stringEquals(ImageBase.getFormatName(), subType) || subType == null && ignoreType) {
                PdfContentStream source = new PdfContentStream(attributes);
                List filters = source.getFilters();

                // The filter checks run in a fixed order, so a stream listing both DCTDecode and
                // JPXDecode becomes a JpegFormat.
                if (filters != null && filters.containsItem(PdfName.DCT_DECODE)) {
                    result = new JpegFormat(source);
                } else if (filters != null && filters.containsItem(PdfName.CCITT_FAX_DECODE)) {
                    result = new TiffFormat(source);
                } else if (filters != null && filters.containsItem(PdfName.JPX_DECODE)) {
                    result = new JpxFormat(source);
                } else {
                    result = new RasterFormat(source, imageSource);
                }

            } else if (StringHelper.stringEquals(FormXObject.getTypeName(), subType)) {
                DictionaryObject smask = attributes.getDictionary(PdfName.SMASK);
                // The alpha-masked form is constructed with a null object accessor.
                if (smask != null && PdfName.ALPHA.equals(smask.getName(PdfName.MASK_TYPE))) {
                    result = new AlphaMaskedForm(attributes, null);
                } else {
                    result = new FormXObject(attributes);
                }
            }
        }

        return result;
    }
}
