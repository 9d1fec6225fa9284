// Stand-in for the embedded presentation engine's Presentation (internal.slides), on Apache POI XSLF:
// an XMLSlideShow opened from the stream (decrypted by POI when it is password-protected), its slides,
// images, document properties and XML digital signatures, saved back by POI.
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.LoadOptions;

import org.apache.poi.xslf.usermodel.XMLSlideShow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A presentation in memory. Office Open XML presentations (pptx, pptm, ppsx, potx ...) are read;
 * an encrypted package is decrypted with the password of the load options, and a missing or
 * wrong password raises InvalidPasswordException. Binary PowerPoint files are not read.
 */
public class Presentation {
    private XMLSlideShow slideShow;
    private SlideCollection slides;
    private SlideSize slideSize;
    private ImageCollection images;
    private DocumentProperties documentProperties;
    private DigitalSignatureCollection digitalSignatures;
    private final ProtectionManager protectionManager = new ProtectionManager();

    /**
     * Opens the presentation the stream holds, from its current position. An encrypted package
     * is decrypted with the password of the options (which may be null when there is none).
     */
    public Presentation(InputStream stream, LoadOptions loadOptions) {
        byte[] data = PresentationPackage.readAll(stream);
        String password = loadOptions != null ? loadOptions.getPassword() : null;
        if (PresentationPackage.isOle2(data)) {
            // An OLE2 compound file is either an encrypted package or a binary presentation.
            if (!PresentationPackage.isEncryptedPackage(data)) {
                throw new NotSupportedException("Binary PowerPoint presentations are not supported; only Office Open XML presentations are read.");
            }
            data = PresentationPackage.decrypt(data, password);
            protectionManager.setOpenedWith(password);
        }
        try {
            slideShow = new XMLSlideShow(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            throw new com.belvovio.signature.internal.c.a.ms.System.Exception("The presentation cannot be read: " + e.getMessage(), e);
        }
    }

    XMLSlideShow getSlideShow() {
        return slideShow;
    }

    /** Gets the slides, in their order. */
    public SlideCollection getSlides() {
        if (slides == null) {
            slides = new SlideCollection(this);
        }
        return slides;
    }

    /** Gets the size that every slide of the presentation has. */
    public SlideSize getSlideSize() {
        if (slideSize == null) {
            slideSize = new SlideSize(this);
        }
        return slideSize;
    }

    /** Gets the images embedded in the presentation; adding one embeds it. */
    public ImageCollection getImages() {
        if (images == null) {
            images = new ImageCollection(this);
        }
        return images;
    }

    /** Gets the built-in and custom document properties. */
    public DocumentProperties getDocumentProperties() {
        if (documentProperties == null) {
            documentProperties = new DocumentProperties(slideShow.getProperties());
        }
        return documentProperties;
    }

    /**
     * Gets the XML digital signatures: those the file holds (read when first asked for) and
     * those added since, which are applied when the presentation is saved.
     */
    public IDigitalSignatureCollection getDigitalSignatures() {
        if (digitalSignatures == null) {
            digitalSignatures = new DigitalSignatureCollection(slideShow.getPackage());
        }
        return digitalSignatures;
    }

    /** Gets the password protection applied when the presentation is saved. */
    public ProtectionManager getProtectionManager() {
        return protectionManager;
    }

    /**
     * Saves the presentation in the format given (the engine's SaveFormat numbers: Pptx 3, Ppsx 4,
     * Pptm 7, Ppsm 9, Potx 10, Potm 11 as Office Open XML; Pdf 1 and Tiff 5 as slide images).
     * Digital signatures added to the presentation are applied to the Office Open XML package, and
     * the package is encrypted when the protection manager has a password.
     */
    public void save(OutputStream stream, int format) {
        try {
            PresentationWriter.save(this, stream, format);
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.ms.System.Exception("The presentation cannot be saved: " + e.getMessage(), e);
        }
    }

    DigitalSignatureCollection getDigitalSignaturesIfRead() {
        return digitalSignatures;
    }

    /** Releases the presentation. */
    public void dispose() {
        if (slideShow != null) {
            try {
                slideShow.close();
            } catch (IOException ignored) {
                // the package was read from memory
            }
            slideShow = null;
        }
    }
}
