/*
 * Finds text-based signatures in a word-processing document and adds them to the search result.
 * `search` first keeps each text search option whose resolved page list is not empty. It builds
 * one layout collector for page lookups and may build one native watermark signature from the
 * processor's metadata. It then tests each shape against the stamp and watermark kinds and each
 * structured tag against the form-field kind, filtering by page and by text match. The matches are
 * added to the result, with the native signature last, and the search is traced once. The static
 * map ties each signature kind to the shape types that may carry it.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.DocumentSupport;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.msStringBuilder;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.Node;
import com.belvovio.signature.internal.layout5.NodeCollection;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.ShapeType;
import com.belvovio.signature.internal.layout5.StructuredDocumentTag;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;

import java.util.Iterator;

public class TextSearchHandler extends InstanceRegistry<TextSearchHandler> implements SearchHandler {

    // signature kind -> shape types that may carry it
    private final static Dictionary<Integer, Integer[]> shapeTypeMap = createShapeTypeMap();

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor processor) throws Exception {
        // When the processor is not a SearchContext, the document stays null and the result is
        // returned unchanged.
        SearchContext searchContext = Operators.as(processor, SearchContext.class);
        Document document = searchContext != null ? searchContext.getDocument() : null;
        if (document != null) {
            List<TextSignature> textSignatures = new List<TextSignature>();
            LayoutCollector layoutCollector = null;
            TextSignature nativeSignature = null;
            // Maps each kept option to its page list; a null list means the option has no page
            // filter.
            Dictionary<TextSearchOptions, List<Integer>> optionsPages = new Dictionary<TextSearchOptions, List<Integer>>();
            Iterator<SearchOptions> it = processor.getSearchOptions().getItems().iterator();
            try {
                while (it.hasNext()) {
                    TextSearchOptions searchOptions = Operators.as(it.next(), TextSearchOptions.class);
                    if (searchOptions != null) {
                        // A null page list is kept and means every page; an empty list drops the
                        // option entirely, so it never reaches the shape or tag loops.
                        List<Integer> pages = searchOptions.resolvePages(document.getPageCount());
                        if (pages == null || pages.size() != 0) {
                            optionsPages.addItem(searchOptions, pages);
                            // The collector is created once and only when at least one option is
                            // kept, so the later page lookups never run when there is nothing to
                            // search.
                            if (layoutCollector == null) {
                                layoutCollector = new LayoutCollector(document);
                            }
                            // Only the first option that yields a native signature supplies it;
                            // later options call createNativeSignature only while none has been
                            // found.
                            nativeSignature = nativeSignature != null ? nativeSignature : createNativeSignature(processor, document, searchOptions);
                        }
                    }
                }
            } catch (Exception ex) {
                // Only the message survives into the wrapping exception; the original stack trace
                // is dropped.
                throw new BelvoVioSignatureException(ex.getMessage());
            } finally {
                if (Operators.is(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
            // Walks every descendant returned for node kind 18, cast to Shape, including nested
            // ones since the deep flag is true.
            for (Shape shape : (NodeCollection<Shape>) document.getChildNodes(18, true)) {
                String shapeText = this.getShapeText(shape);
                // Null means the shape type has no text handling in getShapeText, so the shape
                // cannot be a text signature.
                if (shapeText == null) {
                    continue;
                }
                boolean found = false;
                try {
                    int startPageIndex = 0;
                    if (layoutCollector != null) {
                        startPageIndex = layoutCollector.getStartPageIndex(shape);
                    }
                    Iterator<KeyValuePair<TextSearchOptions, List<Integer>>> optionsPageIt = optionsPages.iterator();
                    while (optionsPageIt.hasNext()) {
                        KeyValuePair<TextSearchOptions, List<Integer>> optionsPage = optionsPageIt.next();
                        // For example, an option resolved to pages [0, 2] skips a shape whose
                        // layout starts on page index 1, while an option with a null list accepts
                        // it.
                        if (optionsPage.getValue() != null && !optionsPage.getValue().containsItem(startPageIndex)) {
                            continue;
                        }
                        TextSearchOptions searchOptions = optionsPage.getKey();
                        // Stamp is tried before watermark and the first kind that matches ends the
                        // kind loop for this option. The outer loop still continues, so the same
                        // shape can add one signature per matching option.
                        int[] signatureTypes = {TextSignatureImplementation.Stamp, TextSignatureImplementation.Watermark};
                        for (int signatureType : signatureTypes) {
                            TextSignature textSignature = this.matchShape(shape, shapeText, searchOptions, signatureType, startPageIndex);
                            if (textSignature != null) {
                                textSignatures.addItem(textSignature);
                                found = true;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    throw new BelvoVioSignatureException(ex.getMessage());
                }
                // Cancellation is checked only after a shape that produced no signature, so a
                // matching shape is never dropped by a cancel request.
                if (!found && searchContext.isCancelRequested()) {
                    break;
                }
            }
            // Same page filtering as for shapes, but only tags of kind 11 or 12 are considered.
            // Unlike shapes, a tag adds at most one signature, because the first matching option
            // ends the loop.
            for (StructuredDocumentTag tag : (NodeCollection<StructuredDocumentTag>) document.getChildNodes(28, true)) {
                int startPageIndex = 0;
                if (layoutCollector != null) {
                    startPageIndex = layoutCollector.getStartPageIndex(tag);
                }
                boolean found = false;
                String tagText = this.getTagText(tag);
                if (tagText == null) {
                    continue;
                }
                Iterator<KeyValuePair<TextSearchOptions, List<Integer>>> optionsPageIt = optionsPages.iterator();
                try {
                    while (optionsPageIt.hasNext()) {
                        KeyValuePair<TextSearchOptions, List<Integer>> optionsPage = optionsPageIt.next();
                        if (optionsPage.getValue() != null && !optionsPage.getValue().containsItem(startPageIndex)) {
                            continue;
                        }
                        TextSearchOptions searchOptions = optionsPage.getKey();
                        // Skips the option unless the tag is of kind 11 or 12, the option accepts
                        // form fields, and the tag text matches the option's search and match
                        // type.
                        if (tag.getSdtType() != 12 && tag.getSdtType() != 11
                                || !searchOptions.matchesSignatureImplementation(TextSignatureImplementation.FormField)
                                || !BarcodeVerifier.matchesSearch(tagText, searchOptions, searchOptions.getMatchType(), null)) {
                            continue;
                        }
                        // Form-field signatures carry an empty rectangle and an empty name, since
                        // no shape geometry is read for tags.
                        textSignatures.addItem(SignatureFactory.createTextSignature(tagText, searchOptions, TextSignatureImplementation.FormField, startPageIndex, new Rectangle(), StringExtensions.Empty));
                        found = true;
                        break;
                    }
                } finally {
                    if (Operators.is(optionsPageIt, IDisposable.class)) {
                        ((IDisposable) optionsPageIt).dispose();
                    }
                }
                if (!found && searchContext.isCancelRequested()) {
                    break;
                }
            }
            // The native watermark is appended after all shape and tag matches, so it is always
            // the last signature added.
            if (nativeSignature != null) {
                textSignatures.addItem(nativeSignature);
            }
            Iterator<TextSignature> signatureIt = textSignatures.iterator();
            try {
                while (signatureIt.hasNext()) {
                    result.addSignature(signatureIt.next());
                }
            } finally {
                if (signatureIt instanceof IDisposable) {
                    ((IDisposable) signatureIt).dispose();
                }
            }
            // Traces one search per call, however many signatures were found.
            searchContext.traceSearchCount(1);
        }
        return result;
    }

    /**
     * Each coordinate is truncated toward zero by the int cast; for example, left 10.7 and width
     * 99.9 become 10 and 99.
     */
    private Rectangle getShapeBounds(Shape shape) {
        return new Rectangle((int) shape.getLeft(), (int) shape.getTop(), (int) shape.getWidth(), (int) shape.getHeight());
    }

    /**
     * Returns a signature only when three checks pass in order: the shape type is listed for the
     * kind in the static map, the option accepts the kind, and the text matches. For example, a
     * TextPlainText shape fails for Stamp, because Stamp lists only Rectangle and TextBox. A kind
     * missing from the map fails at once.
     */
    private TextSignature matchShape(Shape shape, String text, TextSearchOptions searchOptions, int signatureType, int pageIndex) {
        TextSignature textSignature = null;
        boolean constraint = getShapeTypeMap().containsKey(signatureType);
        if (constraint) {
            Integer[] matchedShapeTypes = getShapeTypeMap().get_Item(signatureType);
            constraint = false;
            for (int matchedType : matchedShapeTypes) {
                if (shape.getShapeType() == matchedType) {
                    constraint = true;
                    break;
                }
            }
        }
        if (constraint) {
            constraint = searchOptions.matchesSignatureImplementation(signatureType);
        }
        if (constraint) {
            constraint = BarcodeVerifier.matchesSearch(text, searchOptions, searchOptions.getMatchType(), null);
        }
        if (constraint) {
            textSignature = SignatureFactory.createTextSignature(text, searchOptions, signatureType, pageIndex, getShapeBounds(shape).Clone(),
                    shape.getName());
        }
        return textSignature;
    }

    /**
     * Rectangle and TextBox shapes yield the joined text of their descendant nodes of kind 21, and
     * TextPlainText shapes yield their text path. Every other type yields null, which the caller
     * skips. A matching shape with no such descendants yields an empty string, not null.
     */
    private String getShapeText(Shape shape) {
        String text = null;
        switch (shape.getShapeType()) {
            case ShapeType.Rectangle:
            case ShapeType.TextBox: {
                msStringBuilder builder = new msStringBuilder();
                for (Node node : (NodeCollection<Node>) shape.getChildNodes(21, true)) {
                    builder.append(node.getText());
                }
                text = builder.toString();
                break;
            }
            case ShapeType.TextPlainText:
                text = shape.getTextPath().getText();
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Only tags of kind 11 or 12 produce text, built by joining the descendant nodes of kind 21;
     * any other tag gives null.
     */
    private String getTagText(StructuredDocumentTag tag) {
        String text = null;
        if (tag.getSdtType() == 11 || tag.getSdtType() == 12) {
            msStringBuilder builder = new msStringBuilder();
            for (Node node : (NodeCollection<Node>) tag.getChildNodes(21, true)) {
                builder.append(node.getText());
            }
            text = builder.toString();
        }
        return text;
    }

    /**
     * Built once in the static field initializer and shared by all instances; it is only read
     * afterwards.
     */
    private static Dictionary<Integer, Integer[]> createShapeTypeMap() {
        Dictionary<Integer, Integer[]> shapeTypeMap = new Dictionary<Integer, Integer[]>();
        shapeTypeMap.addItem(TextSignatureImplementation.Stamp, new Integer[]{ShapeType.Rectangle, ShapeType.TextBox});
        shapeTypeMap.addItem(TextSignatureImplementation.Watermark, new Integer[]{ShapeType.TextPlainText});
        return shapeTypeMap;
    }

    private static Dictionary<Integer, Integer[]> getShapeTypeMap() {
        return shapeTypeMap;
    }

    /**
     * Yields a native watermark signature only when the option accepts watermarks and
     * DocumentSupport reports watermark type 0. The text comes from the first native text entry in
     * the processor's metadata. The signature sits on page 0 with a zero-sized rectangle and an
     * empty name.
     */
    private TextSignature createNativeSignature(SearchProcessor processor, Document document, TextSearchOptions searchOptions) {
        TextSignature textSignature = null;
        boolean constraint;
        int watermarkType = DocumentSupport.getWatermarkType(document);
        constraint = searchOptions.matchesSignatureImplementation(TextSignatureImplementation.Watermark);
        if (constraint) {
            constraint = watermarkType == 0;
        }
        String text = "";
        if (constraint) {
            Iterator<SignatureMetaInfo> it = processor.getMetadata().getSignatures().iterator();
            try {
                while (it.hasNext()) {
                    TextSignatureMetaInfo textInfo = Operators.as(it.next(), TextSignatureMetaInfo.class);
                    // Stops at the first text metadata entry that DocumentSupport reports as
                    // native, so later native entries are ignored.
                    if (textInfo != null && DocumentSupport.isNativeMetaInfo(textInfo)) {
                        text = textInfo.getText();
                        break;
                    }
                }
            } finally {
                if (Operators.is(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
            // When no native text was found, the text stays empty and the signature is accepted
            // without a text match; otherwise the found text must match the option.
            constraint = "".equals(text) ? true : BarcodeVerifier.matchesSearch(text, searchOptions, searchOptions.getMatchType(), null);
        }
        if (constraint) {
            textSignature = SignatureFactory.createTextSignature(text, searchOptions, TextSignatureImplementation.Watermark, 0, new Rectangle(0, 0, 0, 0),
                    StringExtensions.Empty);
            // Marks the signature as native, which sets it apart from the shape and tag signatures
            // built from the document body.
            textSignature.setNative(true);
        }
        return textSignature;
    }

    /**
     * Supplies this class to the inherited registry so getInstance can look the instance up by
     * type.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Class<TextSearchHandler> getClazz() {
        return TextSearchHandler.class;
    }

    /**
     * Delegates to the inherited registry lookup with this class.
     */
    public static TextSearchHandler getInstance() {
        return getInstance(TextSearchHandler.class);
    }
}
