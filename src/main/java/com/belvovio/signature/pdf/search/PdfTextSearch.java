/*
 * Finds text signatures in a PDF already loaded by a PdfImageSearch processor. It first maps each
 * TextSearchOptions to the pages it resolves to, where null means every page. Then, page by page,
 * it gathers the options that apply and checks free-text and text annotations, text box fields on
 * that page, and stamps from the processor's content editor. Each item yields at most one
 * TextSignature, from the first option whose implementation kind and match test both accept its
 * text. Collected signatures are added to the result only after the page loop ends.
 */
package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.impl.text.StampUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextAnnotation;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.internal.c.a.pd.facades.StampInfo;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;

/**
 * The {@code PdfTextSearch} extends the {@code InstanceRegistry} class and implements the {@code SearchHandler} interface.
 */
public class PdfTextSearch extends InstanceRegistry<PdfTextSearch> implements SearchHandler {

    //region Methods
    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) {
        // Only a PdfImageSearch processor supplies the document; for any other processor, or when
        // no document is loaded, the result is returned unchanged.
        PdfImageSearch imageProcessor = Operators.as(searchProcessor, PdfImageSearch.class);
        if (imageProcessor != null) {
            Document document = imageProcessor.getDocument();
            if (document != null) {
                List<TextSignature> textSignatures = new List<TextSignature>();
                Dictionary<TextSearchOptions, List> map = new Dictionary<TextSearchOptions, List>();
                for (SearchOptions options : searchProcessor.getSearchOptions().getTextOptions()) {
                    TextSearchOptions searchOptions = Operators.as(options, TextSearchOptions.class);
                    if (searchOptions != null) {
                        List<Integer> pages = searchOptions.resolvePages(document.getPages().size());
                        // An empty page list drops the options entirely, while a null list is kept
                        // and means all pages.
                        if (pages == null || pages.size() != 0) {
                            map.addItem(searchOptions, pages);
                        }
                    }
                }

                // Page indices here run from 1 to the page count inclusive.
                for (int i = 1; i <= document.getPages().size(); i++) {
                    List<TextSearchOptions> searchOptionsList = new List<TextSearchOptions>();
                    for (KeyValuePair<TextSearchOptions, List> textSearchOptionsListKeyValuePair : map) {
                        // Example: with options A mapped to null and B mapped to [2], page 1 gets
                        // only A, while page 2 gets both A and B.
                        if (textSearchOptionsListKeyValuePair.getValue() == null || textSearchOptionsListKeyValuePair.getValue().containsItem(i)) {
                            searchOptionsList.addItem(textSearchOptionsListKeyValuePair.getKey());
                        }
                    }
                    // Pages with no applicable options are skipped before the cancellation check.
                    if (searchOptionsList.size() < 1)
                        continue;

                    Page page = document.getPages().get_Item(i);
                    for (Annotation annotation : page.getAnnotations()) {
                        FreeTextAnnotation freeTextAnnotation = Operators.as(annotation, FreeTextAnnotation.class);
                        TextAnnotation textAnnotation = Operators.as(annotation, TextAnnotation.class);

                        // Annotation kinds other than free-text and text are ignored.
                        if (freeTextAnnotation == null && textAnnotation == null) {
                            continue;
                        }

                        // Only the first matching options produce a signature for an annotation.
                        for (TextSearchOptions searchOptions : searchOptionsList) {
                            // A FreeTextAnnotation can match only options allowing the Annotation
                            // kind, and a TextAnnotation only options allowing Sticker.
                            if (freeTextAnnotation != null
                                    && searchOptions.matchesSignatureImplementation(TextSignatureImplementation.Annotation)
                                    && BarcodeVerifier.matchesSearch(freeTextAnnotation.getContents(), searchOptions, searchOptions.getMatchType(), null)) {
                                TextSignature signature = createSignature(0, page, freeTextAnnotation.getContents(), searchOptions, TextSignatureImplementation.Annotation, freeTextAnnotation.getRect());
                                signature.setSearchOptions(searchOptions);
                                textSignatures.addItem(signature);
                                break;
                            } else if (textAnnotation != null
                                    && searchOptions.matchesSignatureImplementation(TextSignatureImplementation.Sticker)
                                    && BarcodeVerifier.matchesSearch(textAnnotation.getContents(), searchOptions, searchOptions.getMatchType(), null)) {
                                TextSignature signature = createSignature(0, page, textAnnotation.getContents(), searchOptions, TextSignatureImplementation.Sticker, textAnnotation.getRect());
                                signature.setSearchOptions(searchOptions);
                                textSignatures.addItem(signature);
                                break;
                            }
                        }
                    }

                    // All form fields are scanned on every applicable page and filtered by page
                    // index; only text box fields can match, and the first accepting option wins.
                    for (Field field : document.getForm().getFields()) {
                        if (field.getPageIndex() == i) {
                            for (TextSearchOptions searchOptions : searchOptionsList) {
                                TextBoxField textBox = Operators.as(field, TextBoxField.class);
                                if (textBox != null
                                        && searchOptions.matchesSignatureImplementation(TextSignatureImplementation.FormField)
                                        && BarcodeVerifier.matchesSearch(textBox.getValue(), searchOptions, searchOptions.getMatchType(), null)) {
                                    textSignatures.addItem(createSignature(0, page, textBox.getValue(), searchOptions, TextSignatureImplementation.FormField, textBox.getRect()));
                                    break;
                                }
                            }
                        }
                    }

                    // When the editor is null, stamps are not searched on this page.
                    PdfContentEditor editor = searchProcessor.getOrCreateContentEditor();
                    if (editor != null) {
                        for (StampInfo stamp : editor.getStamps(i)) {
                            for (TextSearchOptions searchOptions : searchOptionsList) {
                                boolean isStampOptions = searchOptions.matchesSignatureImplementation(TextSignatureImplementation.Stamp);
                                boolean isValidText = BarcodeVerifier.matchesSearch(stamp.getText(), searchOptions, searchOptions.getMatchType(), null);
                                // Options that do not allow the Stamp kind, or that reject the
                                // stamp text, are passed over; matchesSearch is called even for
                                // options that lack the Stamp kind.
                                if (!isStampOptions || !isValidText) {
                                    continue;
                                }
                                // Stamp signatures carry the stamp's id, whereas annotations and
                                // fields pass 0.
                                int stampId = stamp.getStampId();
                                String text = stamp.getText();
                                Rectangle bounds = stamp.getRectangle();
                                textSignatures.addItem(createSignature(stampId, page, text, searchOptions, TextSignatureImplementation.Stamp, bounds));
                                break;
                            }
                        }
                    }
                    // Cancellation is checked after each applicable page, and signatures collected
                    // before it are still added to the result.
                    if (imageProcessor.isCancelRequested()) {
                        break;
                    }
                }
                for (TextSignature signature : textSignatures) {
                    result.addSignature(signature);
                }
                // The trace count is 1 per search call, whatever the number of signatures found.
                imageProcessor.traceSearchCount(1);
            }
        }
        return result;
    }

    private TextSignature createSignature(int stampId, Page page, String text, TextSearchOptions searchOptions,
                           int textTypes, Rectangle bounds) {
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle rectangle =
                StampUtils.toAwtRectangle(bounds).Clone();
        // Example: a converted Y of 100 on a page 842 high becomes 742.
        rectangle.setY((int) page.getRect().getHeight() - rectangle.getY());
        // A nonzero stamp id becomes its string form, while 0, used for annotations and fields,
        // gives an empty id.
        String id = stampId != 0 ? Int32Extensions.toString(stampId) : "";
        return SignatureFactory.createTextSignature(text, searchOptions, textTypes, page.getNumber(), rectangle.Clone(), id);
    }

    @Override
    protected Class<PdfTextSearch> getClazz() {
        return PdfTextSearch.class;
    }

    public static PdfTextSearch create() {
        // Returns the registry's shared instance for this class.
        return InstanceRegistry.getInstance(PdfTextSearch.class);
    }
    //endregion
}
