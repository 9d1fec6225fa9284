/*
 * Holds the presentation being searched and scans its slides for barcode signatures in images. The
 * constructor passes a setup step, a metainfo extractor and the settings to SearchProcessor and
 * sets a presentation factory as the callback. searchWithOptions takes the page numbers from the
 * options context's page provider. On each of those slides it picks images from picture-filled
 * auto shapes and picture frames, re-encodes each image into the options context, and asks
 * BarcodeVerifier for signatures. Each signature it finds receives the source shape's bounds.
 * Progress is reported after each page, and a false result ends the scan.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.SettingsSetupStep;
import com.belvovio.signature.handlers.presentation.metadata.PresentationMetainfoExtractor;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.AutoShape;
import com.belvovio.signature.internal.slides.IPPImage;
import com.belvovio.signature.internal.slides.IPictureFrame;
import com.belvovio.signature.internal.slides.IShape;
import com.belvovio.signature.internal.slides.PictureFrame;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class PresentationSearchContext extends SearchProcessor implements PresentationHolder {
    /**
     * Set through the PresentationHolder setter and read by the search handlers. searchWithOptions
     * uses it without a null check, so it must be set before that method runs.
     */
    private Presentation presentation;

    @Override
    public final Presentation getPresentation() {
        return presentation;
    }

    @Override
    public final void setPresentation(Presentation value) {
        presentation = value;
    }

    public PresentationSearchContext(SignatureSettings setting) {
        super(SettingsSetupStep.create(), PresentationMetainfoExtractor.create(), setting);
        setCallback(PresentationFactory.create());
    }


    @Override
    public void searchWithOptions(SearchResult result, SearchOptions searchOptions, BarcodeOptionsContext optionsContext, BarcodeVerifier.SignatureFactory factory) throws Exception {
        Presentation presentation = this.getPresentation();
        // The page provider turns the slide count into the list of 1-based page numbers to scan. A
        // null list means no slide is scanned.
        List pages = optionsContext.getPageProvider().getPages(presentation.getSlides().size());
        if (pages != null) {
            for (Object page : pages) {
                int pageNumber = Operators.unboxing(page, int.class);
                // Page numbers are 1-based, so page 1 reads slide index 0.
                for (IShape shape : presentation.getSlides().get_Item(pageNumber - 1).getShapes()) {
                    IPPImage image = null;
                    Rectangle shapeBound = new Rectangle();

                    // An AutoShape counts only when its fill is a picture that carries an image. A
                    // shape is tested as a PictureFrame only when it is not an AutoShape.
                    AutoShape autoShape = Operators.as(shape, AutoShape.class);
                    if (autoShape != null) {
                        if ((autoShape.getFillFormat() != null) && (autoShape.getFillFormat().getPictureFillFormat() != null) && (autoShape.getFillFormat().getPictureFillFormat().getPicture() != null) && (autoShape.getFillFormat().getPictureFillFormat().getPicture().getImage() != null)) {
                            image = autoShape.getFillFormat().getPictureFillFormat().getPicture().getImage();
                            shapeBound = getShapeBounds(autoShape);
                        }
                    } else if (Operators.is(shape, PictureFrame.class)) {
                        IPictureFrame pictureFrame = (IPictureFrame) shape;
                        if ((pictureFrame.getPictureFormat() != null) && (pictureFrame.getPictureFormat().getPicture() != null) && (pictureFrame.getPictureFormat().getPicture().getImage() != null)) {
                            image = pictureFrame.getPictureFormat().getPicture().getImage();
                            shapeBound = getFrameBounds(pictureFrame);
                        }
                    }

                    if (image != null) {
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        try {
                            String format = "jpeg";
                            // Every reader for the image bytes is visited and the last one's
                            // format name is kept. When no reader exists, the format stays jpeg.
                            java.util.Iterator it = ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(image.getBinaryData())));
                            while (it.hasNext()) {
                                format = ((ImageReader)it.next()).getFormatName();
                            }

                            // The image is written to bytes and read back, so the options context
                            // gets an image decoded from the chosen format. The JDK's JPEG writer
                            // refuses an image with alpha (write returns false), so it goes as PNG.
                            if (!ImageIO.write(image.getSystemImage(), format, bs)) ImageIO.write(image.getSystemImage(), "png", bs);
                            optionsContext.setImage(ImageIO.read(new ByteArrayInputStream(bs.toByteArray())));

                            // The request is built with the options context, which now holds this
                            // image, and with the file type derived from the chosen format name.
                            java.util.List<BaseSignature> signatures = BarcodeVerifier.createBarcodeSignatures(new SearchResult2(searchOptions, optionsContext, pageNumber, factory, FileType.fromExtension(format)));
                            if (signatures.size() > 0) {
                                for (BaseSignature signature : signatures) {
                                    // Every signature found in one image gets the whole shape's
                                    // bounds, not a position inside the image.
                                    signature.setBounds(shapeBound.getX(), shapeBound.getY(), shapeBound.getWidth(), shapeBound.getHeight());
                                }

                                result.getSignatures().addAll(signatures);
                            }
                        }
                        catch (Exception e){
                            // Any failure, including an unsupported format, is rethrown as
                            // BelvoVioSignatureException carrying only the message.
                            throw new BelvoVioSignatureException(e.getMessage());
                        }
                        finally {
                            if (bs instanceof IDisposable)
                                ((IDisposable)bs).dispose();
                        }
                    }
                }

                // A false progress result returns at once, and signatures already added to the
                // result stay there.
                if (!this.reportProgress()) {
                    return;
                }
            }
        }
    }


    static Rectangle getShapeBounds(AutoShape shape) {
        // The int casts truncate toward zero, so an X of 12.9 becomes 12 and a width of 99.5
        // becomes 99.
        return new Rectangle((int) shape.getX(), (int) shape.getY(), (int) shape.getWidth(), (int) shape.getHeight());
    }

    static Rectangle getFrameBounds(IPictureFrame frame) {
        // Frame bounds are read from the frame rectangle and converted with castToInt32 rather
        // than plain casts.
        RectangleF rect2 = RectangleF.fromJava(frame.getFrame().getRectangle());
        int x = Operators.castToInt32(rect2.getLeft(), 13);
        int y = Operators.castToInt32(rect2.getTop(), 13);
        int w = Operators.castToInt32(rect2.getWidth(), 13);
        int h = Operators.castToInt32(rect2.getHeight(), 13);

        return new Rectangle(x, y, w, h);
    }
}
