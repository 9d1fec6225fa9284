/*
 * Builds image XObjects from raw sample data by filling the Subtype, Width, Height, ColorSpace and
 * BitsPerComponent entries and then writing the sample stream. The resource-based constructor
 * encodes the data first, writes it under filter 2, and then registers the image in the resources,
 * storing the returned name under Name. The document-based constructor writes the data unchanged
 * under filter 0 and registers nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class ImageXObject extends ImageXObject2 {

    public ImageXObject(CMapTable cmap) {
        super(cmap);
    }

    public ImageXObject(ResourceDictionary resources, int width, int height, ColorConverter colorSpace, int bitsPerComponent, byte[] data) {
        super(resources);
        // The object is initialised with the owning resources' encryption key before any
        // dictionary entry is put.
        PdfObjectFactory.initObject(resources, resources.getEncryption().getKey(), 0, this);
        put("Subtype", PdfObjectFactory.createName("Image"));
        put("Width", PdfObjectFactory.createInteger(width));
        put("Height", PdfObjectFactory.createInteger(height));
        put("ColorSpace", colorSpace.getPdfObject());
        put("BitsPerComponent", PdfObjectFactory.createInteger(bitsPerComponent));
        // The encoded bytes, not the caller's array, go into the stream, so the stream content
        // matches the filter written alongside it.
        byte[] encoded = DecoderFactory.createDecoder(2).encode(data);
        getStream().writeData(FilterFactory.createFilter(2), this, new MemoryStream2(encoded));
        // Registration comes last, after the stream holds its data.
        put("Name", resources.addXObject((PdfImage) this));
    }

    public ImageXObject(PdfDocument document, int width, int height, ColorConverter colorSpace, int bitsPerComponent, byte[] data) {
        super(document);
        PdfObjectFactory.initObject(document, document.getEncryption().getKey(), 0, this);
        put("Subtype", PdfObjectFactory.createName("Image"));
        put("Width", PdfObjectFactory.createInteger(width));
        put("Height", PdfObjectFactory.createInteger(height));
        put("ColorSpace", colorSpace.getPdfObject());
        put("BitsPerComponent", PdfObjectFactory.createInteger(bitsPerComponent));
        // No encoding step here, so data must already be in the form that filter 0 expects.
        getStream().writeData(FilterFactory.createFilter(0), this, new MemoryStream2(data));
    }
}
