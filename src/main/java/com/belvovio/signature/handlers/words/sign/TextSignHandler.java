/*
 * Writes text signatures into a loaded word-processing document. sign walks the task's text
 * options one at a time and sends each one, by its implementation, to a picture rendered through
 * PathSource, to insertShapes, to insertFormFields or to insertWatermark. It releases each options
 * object afterwards and stops early on cancellation. The page-based helpers share one
 * DocumentBuilder and LayoutCollector. For each selected page they move the builder there with
 * PathSource.moveToPage, insert the node, record a signature through addSignature, trace it, and
 * stop when reportProgress returns false. The watermark path instead sets one document-wide
 * watermark.
 */
package com.belvovio.signature.handlers.words.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.rendering.DocumentSupport;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DocumentBuilder;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.PageInfo;
import com.belvovio.signature.internal.layout5.Run;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.ShapeType;
import com.belvovio.signature.internal.layout5.StructuredDocumentTag;
import com.belvovio.signature.internal.layout5.TextWatermarkOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.sign.handlers.PathSource;

import java.util.Iterator;

/**
 * Signs a word-processing document with text, in the implementation the options ask for:
 * a shape holding the text (stamp, 1; the shape type of the options, a rectangle when it has no
 * counterpart), the text rendered as a picture (image, 2), a text content control (form field, 5)
 * and WordArt (watermark, 6), or the document's own watermark when the options are native. Shapes
 * float in front of the text, placed relative to the page at the bounds the options' layout
 * computes; content controls stand at the start of the page's first paragraph.
 */
public class TextSignHandler extends InstanceRegistry<TextSignHandler> implements SignHandler {

    @Override
    public final void sign(SignTask task) throws Exception {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        // A document context that does not hold a layout5 Document makes the call return quietly,
        // with nothing signed and nothing traced.
        if (document == null) {
            return;
        }
        DocumentBuilder builder = new DocumentBuilder(document);
        LayoutCollector collector = new LayoutCollector(document);
        Iterator<SignOptions> it = task.getSignOptions().getType1Options().iterator();
        try {
            while (it.hasNext()) {
                // Entries that are not TextSignOptions become null and are skipped, but the cancel
                // check below still runs for them.
                final TextSignOptions options = Operators.as(it.next(), TextSignOptions.class);
                if (options != null) {
                    try {
                        // Any implementation value other than Image, FormField and Watermark,
                        // Stamp included, falls to the default shape branch.
                        switch (options.getSignatureImplementation()) {
                            case TextSignatureImplementation.Image:
                                PathSource.renderPath(task, document, builder, collector, options, new PathSource.BasePathRenderer() {
                                }, new PathSource.ShapePathRenderer() {
                                    @Override
                                    public Stream getStream() {
                                        return options.getStream();
                                    }
                                }, options.getRotationAngle(), options.getShapePosition());
                                break;
                            case TextSignatureImplementation.FormField:
                                insertFormFields(task, document, builder, collector, options);
                                break;
                            case TextSignatureImplementation.Watermark:
                                // Native options use the document's own watermark. Otherwise the
                                // text becomes a WordArt (TextPlainText) shape on each page.
                                if (DocumentSupport.isNativeTextOptions(options)) {
                                    insertWatermark(task, document, options);
                                } else {
                                    insertShapes(task, document, builder, collector, options, ShapeType.TextPlainText);
                                }
                                break;
                            default:
                                insertShapes(task, document, builder, collector, options, TextFillUtils.parseShapeType(options.getShapeType()));
                                break;
                        }
                    } catch (Exception ex) {
                        // Only the message survives the rewrap; the original type and cause are
                        // dropped. The first failing options object also ends the whole loop, so
                        // later options are not signed.
                        throw new BelvoVioSignatureException(ex.getMessage());
                    } finally {
                        // Runs on success and on failure alike, and before the cancel check, so
                        // every options object that was reached gets released.
                        options.release();
                    }
                }
                // Checked after each options object. Once cancellation is requested, the remaining
                // options are left untouched, while signatures already inserted stay in the
                // document.
                if (task.isCancelRequested()) {
                    break;
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable; a plain Java iterator
            // needs nothing.
            if (Operators.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    /**
     * A shape of the type on each selected page: WordArt (136) carries the text as its text path,
     * any other shape in its text box, written with the options' font and colour. The shape gets
     * the options' background, border and rotation.
     */
    private static void insertShapes(SignTask task, Document document, DocumentBuilder builder, LayoutCollector collector,
            TextSignOptions options, int shapeType) throws Exception {
        // Page numbers are 1-based while getPageInfo takes an index, hence the minus one: page 3
        // reads index 2.
        for (int pageNumber : options.getPageNumbers(document.getPageCount())) {
            PageInfo page = document.getPageInfo(pageNumber - 1);
            // The page size is set before computeBounds on every pass, because the signature
            // context is reused. Pages of different sizes therefore each get bounds computed
            // against their own size.
            options.getOrCreateSignatureContext().setPageSize(new SizeF(page.getWidthInPoints(), page.getHeightInPoints()));
            RectangleF rect = options.getOrCreateSignatureContext().computeBounds(options.getWidth(), options.getHeight());
            // Puts the builder on the target page so that the shape inserted next is anchored
            // there.
            PathSource.moveToPage(document, builder, collector, pageNumber);
            Shape shape = builder.insertShape(shapeType, 1, rect.getLeft(), 1, rect.getTop(), rect.getWidth(), rect.getHeight(), 3);
            // Shape position 0 keeps the shape in front of the text; any non-zero value puts it
            // behind.
            shape.setBehindText(options.getShapePosition() != 0);
            // A null font falls back to DEFAULT_FONT. The WordArt branch uses only its family,
            // while the text-box branch also applies its size, bold, italic and underline.
            SignatureFont font = options.getFont() != null ? options.getFont() : SignatureFont.DEFAULT_FONT;
            // WordArt takes its letter colour from the fill, so the fore colour goes there. No
            // background fill or border is applied in this branch.
            if (shapeType == ShapeType.TextPlainText) {
                shape.getTextPath().setText(options.getText());
                shape.getTextPath().setFontFamily(font.getFamilyName());
                shape.getFill().setColor(options.getForeColor());
            } else {
                TextFillUtils.applyFill(shape.getFill(), options);
                if (options.getBorder() != null && options.getBorder().getVisible()) {
                    shape.setStroked(true);
                    shape.setStrokeColor(options.getBorder().getColor());
                    shape.setStrokeWeight(options.getBorder().getWeight());
                } else {
                    shape.setStroked(false);
                }
                // Moves the builder into the shape's text box so that write lands inside it. The
                // next page's moveToPage moves it out again.
                builder.moveTo(shape.getFirstParagraph());
                builder.getFont().setName(font.getFamilyName());
                builder.getFont().setSize(font.getSize());
                builder.getFont().setBold(font.getBold());
                builder.getFont().setItalic(font.getItalic());
                builder.getFont().setUnderline(font.getUnderline() ? 1 : 0);
                builder.getFont().setColor(options.getForeColor());
                builder.write(options.getText());
            }
            // A zero angle leaves the shape's default rotation untouched, yet 0 is still stored on
            // the signature below.
            if (options.getRotationAngle() != 0) {
                shape.setRotation(options.getRotationAngle());
            }
            // When addSignature returns null, the shape stays in the document and the sign is
            // still traced, but no page or bounds are recorded.
            BaseSignature signature = options.addSignature();
            if (signature != null) {
                signature.setPageNumber(pageNumber);
                // Bounds are truncated by the int casts: for example, a left of 72.9 is stored as
                // 72.
                signature.setBounds((int) shape.getLeft(), (int) shape.getTop(), (int) shape.getWidth(), (int) shape.getHeight());
                signature.setRotation(options.getRotationAngle());
            }
            task.traceSignAdded(options, pageNumber);
            // A false result stops the remaining pages of these options; shapes already inserted
            // are kept.
            if (!task.reportProgress()) {
                break;
            }
        }
    }

    /**
     * A text content control with the text on each selected page: plain text (form text field type
     * 0 or 1) or rich text (2), titled with the options' form text field title.
     */
    private static void insertFormFields(SignTask task, Document document, DocumentBuilder builder, LayoutCollector collector,
            TextSignOptions options) throws Exception {
        for (int pageNumber : options.getPageNumbers(document.getPageCount())) {
            // Field type 2 selects content-control kind 11, and every other value, 0 and 1
            // included, selects kind 12.
            StructuredDocumentTag tag = new StructuredDocumentTag(document, options.getFormTextFieldType() == 2 ? 11 : 12, 1);
            // With a null title the control stays untitled.
            if (options.getFormTextFieldTitle() != null) {
                tag.setTitle(options.getFormTextFieldTitle());
            }
            // The text goes in as one run with no font from the options, so it takes the
            // formatting at the insertion point.
            tag.appendChild(new Run(document, options.getText()));
            PathSource.moveToPage(document, builder, collector, pageNumber);
            builder.insertNode(tag);
            BaseSignature signature = options.addSignature();
            // Only the page is recorded; a content control gets no bounds or rotation.
            if (signature != null) {
                signature.setPageNumber(pageNumber);
            }
            task.traceSignAdded(options, pageNumber);
            if (!task.reportProgress()) {
                break;
            }
        }
    }

    /**
     * The text as the document's watermark (one for the whole document, laid diagonally when the
     * options are rotated).
     */
    private static void insertWatermark(SignTask task, Document document, TextSignOptions options) throws Exception {
        // One watermark covers the whole document, so there is no page loop and no progress report
        // here.
        TextWatermarkOptions watermarkOptions = new TextWatermarkOptions();
        // The layout is derived from the rotation angle alone.
        watermarkOptions.setLayout(DocumentSupport.mapToNativeFlag(options.getRotationAngle()));
        document.getWatermark().setText(options.getText(), watermarkOptions);
        // The native flag is set only when the new signature is a TextSignature; null or any other
        // type is skipped.
        TextSignature signature = Operators.as(options.addSignature(), TextSignature.class);
        if (signature != null) {
            signature.setNative(true);
        }
        // Page 0 is traced because the watermark belongs to no single page.
        task.traceSignAdded(options, 0);
    }

    @Override
    protected Class<TextSignHandler> getClazz() {
        return TextSignHandler.class;
    }

    /**
     * Returns the InstanceRegistry's shared instance, keyed by the class that getClazz names.
     */
    public static TextSignHandler getInstance() {
        return getInstance(TextSignHandler.class);
    }
}
