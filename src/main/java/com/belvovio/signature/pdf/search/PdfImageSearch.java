/*
 * Finds barcode signatures inside images placed on PDF pages. For each page the page provider
 * selects, an ImagePlacementAbsorber collects the placed images. Each image is saved as PNG,
 * decoded through ImageIO and set on the shared BarcodeOptionsContext, and BarcodeVerifier then
 * turns it into signatures whose bounds come from the image's placement. The document arrives
 * through the PdfDocumentHolder setter, and the constructor installs PdfLoadOperation as the
 * callback.
 */
package com.belvovio.signature.pdf.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.pdf.operations.NoOpOperation;
import com.belvovio.signature.pdf.operations.PdfDocumentHolder;
import com.belvovio.signature.pdf.operations.PdfLoadOperation;
import com.belvovio.signature.handlers.pdf.search.PdfSearchConfig;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.ImagePlacement;
import com.belvovio.signature.internal.c.a.pd.ImagePlacementAbsorber;
import com.belvovio.signature.internal.c.a.pd.ImageType;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The {@code PdfImageSearch} extends the {@code SearchProcessor} class.
 */
public class PdfImageSearch extends SearchProcessor implements PdfDocumentHolder {
    //region Properties

    private Document document;

    @Override
    public Document getDocument() {
        return document;
    }

    /**
     * Stores the loaded document that searchWithOptions reads, so it has to be set before a search
     * runs.
     */
    @Override
    public void setDocument(Document document) {
        this.document = document;
    }

    //endregion

    //region C'tors
    public PdfImageSearch(SignatureSettings settings) {
        // Starts from a no-op operation and the PDF search config, then installs PdfLoadOperation
        // as the callback.
        super(NoOpOperation.create(), PdfSearchConfig.create(), settings);
        setCallback(PdfLoadOperation.create());
    }
    //endregion

    //region Methods

    @Override
    public void searchWithOptions(SearchResult result,
                                        SearchOptions option, BarcodeOptionsContext signTextContext,
                                        BarcodeVerifier.SignatureFactory signatureFactory) throws Exception {
        List<Integer> pages = signTextContext.getPageProvider().getPages(getDocument().getPages().size());
        // A null page list skips the whole search, including the trace call at the end.
        if (pages != null) {
            for (int pageNumber : pages) {
                Page page = getDocument().getPages().get_Item(pageNumber);
                ImagePlacementAbsorber absorber = new ImagePlacementAbsorber();
                page.accept(absorber);

                // Placements are indexed from 1 through size inclusive.
                for (int x = 1; x <= absorber.getImagePlacements().size(); x++) {
                    ImagePlacement imagePlacement = absorber.getImagePlacements().get_Item(x);
                    XImage img = imagePlacement.getImage();
                    FileType fileType = FileType.PNG;
                    try {
                        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                        // Each image is re-encoded to PNG bytes so that ImageIO can decode it into
                        // the image the barcode reader works on.
                        img.save(bitmapStream, ImageType.getPng());
                        // The decoded image replaces whatever image the shared context held, so
                        // the signatures built next come from this placement alone.
                        signTextContext.setImage(ImageIO.read(new ByteArrayInputStream(bitmapStream.toByteArray())));
                        List<BaseSignature> signatures = BarcodeVerifier.createBarcodeSignatures(new SearchResult2(option, signTextContext, pageNumber, signatureFactory, fileType));
                        if (signatures.size() > 0) {
                            for (BaseSignature signature : signatures) {
                                // PDF coordinates start at the bottom of the page; flip to a top-left origin.
                                int x1 = (int) (imagePlacement.getRectangle().getLLX());
                                // Example: on a page 842 high, an image with lower-left y 100 and
                                // height 50 gets top y 842 - 100 - 50 = 692.
                                int y1 = (int) (page.getRect().getHeight() - imagePlacement.getRectangle().getLLY() - imagePlacement.getRectangle().getHeight());
                                int width1 = (int) imagePlacement.getRectangle().getWidth();
                                int heigh1 = (int) imagePlacement.getRectangle().getHeight();
                                // Every signature found in one image gets that image's whole
                                // placement rectangle, truncated to ints.
                                signature.setBounds(x1, y1, width1, heigh1);
                            }
                            result.getSignatures().addAll(signatures);
                        }
                    } catch (Exception e) {
                        // Any failure while saving, decoding or reading an image is rethrown as
                        // BelvoVioSignatureException, keeping only the message.
                        throw new BelvoVioSignatureException(e.getMessage());
                    }
                }
                // A false progress report stops after the current page; later pages are skipped,
                // but the trace below still runs.
                if (!reportProgress()) {
                    break;
                }
            }
            // The trace receives the number of selected pages, even when the loop stopped early.
            traceSearchStart(option, pages.size());
        }
    }

    //endregion
}
