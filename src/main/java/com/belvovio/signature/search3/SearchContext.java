/*
 * Acts as the search processor for this document type, holding the layout document and scanning
 * its embedded pictures with BarcodeVerifier. searchWithOptions gets pages from the options
 * context's page provider and walks the child nodes of code 18 as shapes. For each image shape on
 * a chosen page it decodes the stored bytes, puts the image into the options context and lets
 * BarcodeVerifier build signatures through the supplied factory. Found signatures receive the
 * shape's bounds and are appended to result. Progress is reported per shape, and the search start
 * is traced after the scan.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers3.DocumentHolder;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers3.TypeHandler;
import com.belvovio.signature.handlers.wordprocessing.factory.HandlerFactory;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.NodeCollection;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.ShapeType;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class SearchContext extends SearchProcessor implements DocumentHolder {
    private Document document;

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public void setDocument(Document value) {
        document = value;
    }

    /**
     * The base receives the type handler, factory and settings but no renderer, and DocumentLoader
     * then becomes the callback.
     */
    public SearchContext(SignatureSettings settings) {
        super(TypeHandler.create(), HandlerFactory.create(), settings);
        setCallback(DocumentLoader.create());
    }

    @Override
    public void searchWithOptions(
            SearchResult result,
            SearchOptions options,
            BarcodeOptionsContext optionsContext,
            BarcodeVerifier.SignatureFactory signatureProvider) throws Exception {
        try {
            Document document = getDocument();
            // Select pages which will be processed
            List<Integer> pages = optionsContext.getPageProvider().getPages(document.getPageCount());
            // Pages come from the options context's page provider rather than from options; a null
            // list skips the scan and the trace call. When pages are present, one LayoutCollector
            // per call maps each shape to its start page.
            if (pages != null) {
                // Create pages layout collector
                LayoutCollector layoutCollector = new LayoutCollector(document);
                // Iterate document pictures
                for (Shape shape : (NodeCollection<Shape>) document.getChildNodes(18, true)) {
                    // Get picture start page number
                    int pageNumber = layoutCollector.getStartPageIndex(shape);
                    // Only image shapes with image data on selected pages are processed
                    if (pages.contains(pageNumber) && shape.getShapeType() == ShapeType.Image
                            && shape.getImageData() != null && shape.getImageData().getImageBytes() != null) {
                        // Get its file type
                        FileType fileType = BaseSignatureRenderer.getFileTypeFromImageData(shape.getImageData());

                        // Get barcode image
                        BufferedImage image = ImageIO.read(new ByteArrayInputStream(shape.getImageData().getImageBytes()));
                        // ImageIO decodes the raw stored bytes directly, with no JPEG re-encoding
                        // step.
                        try {
                            // The options context carries the current image, so each picture
                            // overwrites it and the last one processed remains set.
                            optionsContext.setImage(image);
                            // Find barcode signatures
                            List<BaseSignature> signatures = BarcodeVerifier.createBarcodeSignatures(
                                    new SearchResult2(options, optionsContext, pageNumber, signatureProvider, fileType));

                            if (signatures.size() > 0) {
                                Iterator iterator = signatures.iterator();
                                try {
                                    while (iterator.hasNext()) {
                                        BaseSignature signature = (BaseSignature) iterator.next();
                                        // Calculate shape bounds
                                        int boundLeft = (int) shape.getLeft();
                                        int boundTop = (int) shape.getTop();

                                        // Width and height come from the shape's size in points
                                        // while left and top come from its position, each
                                        // truncated to int; a size of 120.6 by 45.2 gives 120 by
                                        // 45.
                                        int pageWidth = (int) shape.getSizeInPoints().getX();
                                        int pageHeight = (int) shape.getSizeInPoints().getY();

                                        // Every signature found in one picture receives the same
                                        // bounds, those of the whole shape.
                                        signature.setBounds(boundLeft, boundTop, pageWidth, pageHeight);
                                    }
                                } finally {
                                    if (Operators.is(iterator, IDisposable.class)) {
                                        ((IDisposable) iterator).dispose();
                                    }
                                }
                                // Signatures are added to result only after their bounds are set.
                                result.getSignatures().addAll(signatures);
                            }
                        } finally {
                            if (image instanceof IDisposable) {
                                ((IDisposable) image).dispose();
                            }
                        }
                    }

                    // Check for cancellation
                    if (!reportProgress()) {
                        // reportProgress runs for every shape, including those skipped by the page
                        // or type test; stopping here still reaches traceSearchStart, which is
                        // given the number of selected pages rather than pages scanned.
                        break;
                    }
                }

                // Trace search
                traceSearchStart(options, pages.size());
            }
        } catch (Exception e) {
            // Only the message is carried into the new exception.
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }
}
