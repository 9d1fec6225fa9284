package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Text.msStringBuilder;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.Node;
import com.belvovio.signature.internal.layout5.NodeCollection;
import com.belvovio.signature.internal.layout5.Run;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.ShapeType;
import com.belvovio.signature.internal.layout5.StructuredDocumentTag;

/**
 * Shared logic of the word-processing modifiers: finds the shape or content control that holds a
 * signature, reads and writes its text, and moves, resizes or deletes it. Picture signatures
 * (image, barcode, QR code) are picture shapes matched on their start page and bounds.
 */
public class SignatureTagHelper {
    /**
     * Finds the picture shape that lies where the signature is, on its page (the first page when
     * it has none). In update mode (1) a signature whose position or size changed moves the shape;
     * in delete mode (2) the shape is removed with its meta-info. A signature without bound
     * meta-info, or whose shape is not found, is left untouched and counts as zero.
     */
    public static <T extends SignatureMetaInfo> int processSignature(Class<T> clazz, Document document, BaseSignature signature, SignatureContext2 context) throws Exception {
        int result = 0;
        SignatureMetaInfo metaInfo = context.getMetaInfoContext().bindSignature(clazz, signature);
        if (metaInfo != null) {
            int pageNumber = signature.getPageNumber() != null ? signature.getPageNumber() : 1;
            LayoutCollector layoutCollector = new LayoutCollector(document);
            for (Shape shape : (NodeCollection<Shape>) document.getChildNodes(18, true)) {
                if (!isPicture(shape) || layoutCollector.getStartPageIndex(shape) != pageNumber
                        || !SignatureMatcher.matchSignature(signature, getShapeBounds(shape).Clone(), 1)) {
                    continue;
                }
                if (context.getMode() == 1) {
                    if (signature.hasChanged()) {
                        shape.setAspectRatioLocked(false);
                        shape.setLeft(signature.getLeft());
                        shape.setTop(signature.getTop());
                        shape.setWidth(signature.getWidth());
                        shape.setHeight(signature.getHeight());
                        signature.copyPositionTo(metaInfo);
                        signature.copySizeTo(metaInfo);
                    }
                    context.updateSignature(signature, metaInfo);
                }
                if (context.getMode() == 2) {
                    shape.remove();
                    context.removeMetaInfo(metaInfo);
                }
                result++;
                context.markProcessed(signature);
                // Only the first matching shape is handled.
                break;
            }
        }
        return result;
    }

    /**
     * Removes, for every meta-info of the given signature type, the picture shape that lies where
     * it is on its page (at most one each); used to hide signatures from a preview.
     */
    public static int processBatch(Document document, BatchContext context, int signType) {
        int result = 0;
        LayoutCollector layoutCollector = new LayoutCollector(document);
        for (SignatureMetaInfo metaInfo : context.getMetaInfos()) {
            if (metaInfo.getSignatureType() != signType) {
                continue;
            }
            for (Shape shape : (NodeCollection<Shape>) document.getChildNodes(18, true)) {
                if (isPicture(shape) && layoutCollector.getStartPageIndex(shape) == metaInfo.getPageNumber()
                        && SignatureMatcher.matchMetaInfo(metaInfo, getShapeBounds(shape).Clone(), 1)) {
                    shape.remove();
                    result++;
                    break;
                }
            }
        }
        return result;
    }

    private static boolean isPicture(Shape shape) {
        return shape.getImageData() != null && shape.getImageData().hasImage();
    }

    /**
     * The bounds of a shape in whole points, truncated (a left of 10.9 becomes 10).
     */
    public static Rectangle getShapeBounds(Shape shape) {
        return new Rectangle((int) shape.getLeft(), (int) shape.getTop(), (int) shape.getWidth(), (int) shape.getHeight());
    }

    /**
     * The text of a shape: the joined runs of a rectangle (1) or text box (202), the text path of
     * WordArt (136); null for other shapes.
     */
    public static String getShapeText(Shape shape) {
        switch (shape.getShapeType()) {
            case ShapeType.Rectangle:
            case ShapeType.TextBox:
                return getRunsText(shape.getChildNodes(21, true));
            case ShapeType.TextPlainText:
                return shape.getTextPath().getText();
            default:
                return null;
        }
    }

    /**
     * Replaces the text of a shape: the text path of WordArt, else the text of its runs (the first
     * run takes the text and keeps its formatting, the others are emptied).
     */
    public static void setShapeText(Shape shape, String text) {
        if (shape.getShapeType() == ShapeType.TextPlainText) {
            shape.getTextPath().setText(text);
            return;
        }
        if (!setRunsText(shape.getChildNodes(21, true), text)) {
            shape.getFirstParagraph().appendChild(new Run(shape.getDocument(), text));
        }
    }

    /**
     * The joined text of the runs of a plain or rich text content control (types 12 and 11); null
     * for other controls.
     */
    public static String getTagText(StructuredDocumentTag tag) {
        if (tag.getSdtType() == 11 || tag.getSdtType() == 12) {
            return getRunsText(tag.getChildNodes(21, true));
        }
        return null;
    }

    /**
     * Replaces the text of a content control's runs (the first run takes the text, the others are
     * emptied); a control without runs gets one.
     */
    public static void setTagText(StructuredDocumentTag tag, String text) {
        if (!setRunsText(tag.getChildNodes(21, true), text)) {
            tag.appendChild(new Run(tag.getDocument(), text));
        }
    }

    private static String getRunsText(NodeCollection runs) {
        msStringBuilder builder = new msStringBuilder();
        for (Node node : (NodeCollection<Node>) runs) {
            builder.append(node.getText());
        }
        return builder.toString();
    }

    private static boolean setRunsText(NodeCollection runs, String text) {
        Node[] nodes = runs.toArray();
        for (int index = 0; index < nodes.length; index++) {
            ((Run) nodes[index]).setText(index == 0 ? text : "");
        }
        return nodes.length > 0;
    }
}
