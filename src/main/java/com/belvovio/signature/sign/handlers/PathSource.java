package com.belvovio.signature.sign.handlers;

import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.Node;
import com.belvovio.signature.internal.layout5.NodeCollection;
import com.belvovio.signature.internal.layout5.PageInfo;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.options.sign.SignOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * Places a signature rendered as a picture (image, barcode, QR code, stamp, text as image) on the
 * pages of a word-processing document: on each page the options select, a floating picture shape
 * positioned relative to the page, at the bounds the options' layout computes for the page size.
 * Each shape becomes a signature of the options.
 */
public class PathSource {
    /**
     * Hooks into the placing of the pictures; does nothing by default.
     */
    public interface BasePathRenderer {
        /**
         * Called with each picture shape placed, before its signature is made.
         *
         * @param shape The shape
         * @param options The sign options
         */
        default void onShapeInserted(Shape shape, SignOptions options) throws Exception {
        }
    }

    /**
     * Supplies the picture to place.
     */
    public interface ShapePathRenderer {
        /**
         * Gets the stream of the picture, or null when there is none.
         */
        Stream getStream();
    }

    /**
     * Places the picture of the options on each of the pages they select. The shapes are anchored
     * at the start of the page's first paragraph, float in front of the text (behind it when
     * shapePosition is not 0) and are turned by rotationAngle degrees. Options without a picture
     * place nothing. The options are released at the end.
     *
     * @param task The sign task; each placement is traced and reported as progress
     * @param document The document
     * @param builder The builder that inserts the shapes
     * @param collector The page of each node
     * @param options The sign options
     * @param baseRenderer Hooks into the placing
     * @param shapeRenderer Supplies the picture
     * @param rotationAngle The rotation in degrees
     * @param shapePosition 0 in front of the text, otherwise behind it
     */
    public static void renderPath(SignTask task, Document document, DocumentBuilder builder, LayoutCollector collector, SignOptions options,
            BasePathRenderer baseRenderer, ShapePathRenderer shapeRenderer, int rotationAngle, int shapePosition) throws Exception {
        try {
            Stream stream = shapeRenderer.getStream();
            if (stream == null) {
                return;
            }
            byte[] bytes = StreamUtils.toByteArray(stream);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return;
            }
            for (int pageNumber : options.getPageNumbers(document.getPageCount())) {
                PageInfo page = document.getPageInfo(pageNumber - 1);
                options.getOrCreateSignatureContext().setPageSize(new SizeF(page.getWidthInPoints(), page.getHeightInPoints()));
                RectangleF rect = options.getOrCreateSignatureContext().computeBounds(image.getWidth(), image.getHeight());
                moveToPage(document, builder, collector, pageNumber);
                // 1: relative to the page; wrap type 3: in front of or behind the text.
                Shape shape = builder.insertImage(bytes, 1, rect.getLeft(), 1, rect.getTop(), rect.getWidth(), rect.getHeight(), 3);
                shape.setBehindText(shapePosition != 0);
                if (rotationAngle != 0) {
                    shape.setRotation(rotationAngle);
                }
                baseRenderer.onShapeInserted(shape, options);
                BaseSignature signature = options.addSignature();
                if (signature != null) {
                    signature.setPageNumber(pageNumber);
                    signature.setBounds((int) shape.getLeft(), (int) shape.getTop(), (int) shape.getWidth(), (int) shape.getHeight());
                    signature.setRotation(rotationAngle);
                    SignatureImage.applyCodeSignature(options, signature, image);
                }
                task.traceSignAdded(options, pageNumber);
                if (!task.reportProgress()) {
                    break;
                }
            }
        } finally {
            options.release();
        }
    }

    /**
     * Moves the builder to the start of the first body paragraph on the page (1-based), else
     * before the first run on it, else to the end of the document.
     */
    public static void moveToPage(Document document, DocumentBuilder builder, LayoutCollector collector, int pageNumber) {
        Node target = findOnPage(document.getChildNodes(8, false), collector, pageNumber);
        if (target == null) {
            target = findOnPage(document.getChildNodes(21, true), collector, pageNumber);
        }
        if (target != null) {
            builder.moveTo(target);
        } else {
            builder.moveToDocumentEnd();
        }
    }

    private static Node findOnPage(NodeCollection nodes, LayoutCollector collector, int pageNumber) {
        for (Node node : (NodeCollection<Node>) nodes) {
            if (collector.getStartPageIndex(node) == pageNumber) {
                return node;
            }
        }
        return null;
    }
}
