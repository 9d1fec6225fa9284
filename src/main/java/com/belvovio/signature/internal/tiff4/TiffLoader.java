/*
 * Decodes a JPEG 2000 stream into an RgbRasterImage. The base stream is wrapped for synchronized
 * access, the format code is detected, and the codestream header is read into a plane through a
 * stream limited to 1 MiB, with a failed header read throwing CodecException. For format code 1
 * the boxes are then walked from the start to collect XMP metadata and an ICC profile, before the
 * image is created, linked to the decoder and given the context's tag and quality settings.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.QualitySettings2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;
import com.belvovio.signature.internal.jp2.box.Box;
import com.belvovio.signature.internal.jp2.box.ColorSpecBox;
import com.belvovio.signature.internal.jp2.box.XmpBox;
import com.belvovio.signature.internal.jp2.boxreader.BoxReaderFactory;
import com.belvovio.signature.internal.jpeg2000.CodecException;
import com.belvovio.signature.internal.jpeg2000.Jpeg2000HeaderReader;
import com.belvovio.signature.internal.jpeg2000.Jpeg2000ImageDecoder;
import com.belvovio.signature.internal.jpeg2000.RgbRasterImage;
import com.belvovio.signature.internal.imagelib.engine.core.impl.layout.LimitedStream;
import com.belvovio.signature.internal.layout.Plane;
import com.belvovio.signature.internal.imagelib.engine.core.impl.streams.SynchronizedStream;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class TiffLoader extends OptionsHolder implements Factory {
    @Override
    public Image2 create(StreamSlice stream, LoadContext context) {
        return loadTiff(stream, context);
    }

    private Image2 loadTiff(StreamSlice stream, LoadContext context) {
        Plane inputPlane = new Plane();
        stream.seek(0, 0);
        SynchronizedStream jp2Stream = new SynchronizedStream(stream.getBaseStream());
        int[] format = new int[] { 0 };
        // Only the code written to format[0] is used later; the boolean result of this call is not
        // read.
        Jpeg2000HeaderReader.detectFormat(jp2Stream, true, format);
        boolean c;
        LimitedStream limited = new LimitedStream(jp2Stream, 1024 * 1024);
        Jpeg2000HeaderReader r = new Jpeg2000HeaderReader(jp2Stream, getReference(), context);
        // The one-element array lets readHeader hand back a plane, so headerPlane is read from it
        // afterwards instead of using inputPlane.
        Plane[] planes = new Plane[] { inputPlane };
        c = !r.getDecoder().readHeader(limited, r.getDecoder().getImageHeader(), planes);
        Plane headerPlane = planes[0];
        if (c) {
            throw new CodecException("ERROR : failed to read the header");
        }
        // The decoder reads through the same 1 MiB limited stream as the header.
        Jpeg2000ImageDecoder vol = new Jpeg2000ImageDecoder(limited, r);
        stream.seek(0, 0);
        ColorSpace2 ColorSpace2 = stream.getBaseStream();
        XmpMetadata xmpMetadata = null;
        // Only format code 1 gets the box walk; any other code leaves XMP null and adds no ICC
        // profile from boxes.
        if (format[0] == 1) {
            while (ColorSpace2.getPosition() < ColorSpace2.getLength()) {
                Box box = BoxReaderFactory.createReader(ColorSpace2).readBox(ColorSpace2);
                if (TypeUtils.isInstance(box, XmpBox.class)) {
                    String xmp = ((XmpBox) box).getXmpMetadata().getText();
                    // A later XMP box replaces the metadata parsed from an earlier one.
                    xmpMetadata = new XmpMetadataParser(xmp, false).parse();
                }
                if (box instanceof ColorSpecBox) {
                    ColorSpace2 is = ((ColorSpecBox) box).getIccStream();
                    // An ICC profile from a box is used only if the header plane has none yet, so
                    // the first such box wins.
                    if (headerPlane.getIccProfile() == null && is != null) {
                        byte[] data = (byte[]) AllocationFactory.getAllocator(0)
                                .allocate(Byte.TYPE, is.getLength());
                        is.read(data, 0, data.length);
                        headerPlane.setIccProfile(data);
                        // The length is stored as an unsigned 32-bit value widened to long.
                        headerPlane.setIccProfileLength(data.length & 0xFFFFFFFFL);
                    }
                }
            }
        }
        RgbRasterImage image = RgbRasterImage
                .create(headerPlane, r.getDecoder().getImageHeader().getComponentNames(), xmpMetadata, format[0],
                        r.getDecoder(), vol);
        // Together with passing vol to create, this makes the decoder and the image refer to each
        // other.
        vol.setRenderContext(image);
        if (context != null) {
            if (context.getTag() != null)
                image.setTag(context.getTag());
            // A context that is also a QualitySettings2 supplies the decode options.
            if (context instanceof QualitySettings2) {
                vol.setDecodeOptions((QualitySettings2) context);
            }
        }
        return image;
    }
}
