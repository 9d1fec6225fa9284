// Not a stand-in itself: how the presentation stand-in saves — the Office Open XML package written by
// Apache POI (main part content type set for the format, digital signatures made, encrypted when a password
// is set), or the slides drawn with XSLFSlide.draw into a PDF (Apache PDFBox) or a multi-page TIFF
// (javax.imageio). The first commit has no class of this name.
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

final class PresentationWriter {
    /** Scale of the slide images in PDF and TIFF output: two pixels a point (144 dpi). */
    private static final float RASTER_SCALE = 2f;

    private PresentationWriter() {
    }

    static void save(Presentation presentation, OutputStream stream, int format) throws IOException {
        switch (format) {
            case 3:
                saveOoxml(presentation, stream, "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
                break;
            case 4:
                saveOoxml(presentation, stream, "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
                break;
            case 7:
                saveOoxml(presentation, stream, "application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml");
                break;
            case 9:
                saveOoxml(presentation, stream, "application/vnd.ms-powerpoint.slideshow.macroEnabled.main+xml");
                break;
            case 10:
                saveOoxml(presentation, stream, "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml");
                break;
            case 11:
                saveOoxml(presentation, stream, "application/vnd.ms-powerpoint.template.macroEnabled.main+xml");
                break;
            case 1:
                savePdf(presentation, stream);
                break;
            case 5:
                saveTiff(presentation, stream);
                break;
            default:
                throw new NotSupportedException("Saving presentations in format " + format + " is not supported.");
        }
        stream.flush();
    }

    private static void saveOoxml(Presentation presentation, OutputStream stream, String contentType) throws IOException {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        presentation.getSlideShow().write(written);
        byte[] bytes = written.toByteArray();
        DigitalSignatureCollection signatures = presentation.getDigitalSignaturesIfRead();
        boolean sign = signatures != null && signatures.hasChanges();
        OPCPackage pkg;
        try {
            pkg = OPCPackage.open(new ByteArrayInputStream(bytes));
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            throw new IOException(e.getMessage(), e);
        }
        try {
            PackagePart main = PresentationPackage.mainPart(pkg);
            boolean retype = main != null && !contentType.equals(main.getContentType());
            if (retype || sign) {
                if (retype) {
                    main.setContentType(contentType);
                }
                // The signatures are made last, over the package as it is saved.
                if (sign) {
                    signatures.applyTo(pkg);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                pkg.save(out);
                bytes = out.toByteArray();
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // Read from memory: nothing to write back.
            pkg.revert();
        }
        ProtectionManager protection = presentation.getProtectionManager();
        if (protection.isEncrypted()) {
            PresentationPackage.encrypt(bytes, protection.getPassword(), stream);
        } else {
            stream.write(bytes);
        }
    }

    private static void savePdf(Presentation presentation, OutputStream stream) throws IOException {
        Dimension page = presentation.getSlideShow().getPageSize();
        try (PDDocument document = new PDDocument()) {
            for (ISlide slide : presentation.getSlides()) {
                BufferedImage image = slide.getThumbnail(RASTER_SCALE, RASTER_SCALE);
                PDPage pdfPage = new PDPage(new PDRectangle(page.width, page.height));
                document.addPage(pdfPage);
                PDImageXObject xobject = LosslessFactory.createFromImage(document, image);
                try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
                    content.drawImage(xobject, 0, 0, page.width, page.height);
                }
            }
            document.save(stream);
        }
    }

    private static void saveTiff(Presentation presentation, OutputStream stream) throws IOException {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
        if (!writers.hasNext()) {
            throw new NotSupportedException("No TIFF writer is available.");
        }
        ImageWriter writer = writers.next();
        try (ImageOutputStream output = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(output);
            writer.prepareWriteSequence(null);
            for (ISlide slide : presentation.getSlides()) {
                writer.writeToSequence(new IIOImage(slide.getThumbnail(RASTER_SCALE, RASTER_SCALE), null, null), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
    }
}
