/*
 * Searches a Document for text that matches a TextVerifyOptions, adding a SignatureArea to the
 * option for every text run it checks. When the option names a form field type or title, the
 * search covers structured document tags of kinds 12 and 11, filtered by that type and title.
 * Otherwise it covers shapes on the option's pages, as the barcode verifiers do, and falls back to
 * verifyNativeSignature when no page rule passed. The option's validity is the outcome and is also
 * returned; TextVerifier drives this once per text option.
 */
package com.belvovio.signature.verification.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.DocumentSupport;
import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.NodeCollection;
import com.belvovio.signature.internal.layout5.Run;
import com.belvovio.signature.internal.layout5.Shape;
import com.belvovio.signature.internal.layout5.StructuredDocumentTag;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class TextSearchVerifier extends InstanceRegistry<TextSearchVerifier> implements ShapeVerifier {
    @Override
    public boolean verify(VerifyTask context, int option, Object entity, VerifyOptions verifyOptions) {
        return false;
    }

    @Override
    protected Class<TextSearchVerifier> getClazz() {
        return TextSearchVerifier.class;
    }

    /**
     * Returns false without changing the option when the document is not a Document or the options
     * are not TextVerifyOptions.
     */
    public final boolean verify(VerifyTask context, VerifyOptions options) throws Exception {
        Document document = Operators.as(context.getDocumentContext().getDocument(), Document.class);
        TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);
        boolean result = document != null && textOptions != null;
        if (result) {
            boolean structuredTag = textOptions.getFormTextFieldType() != null;
            // A field type alone, or a non-empty title alone, is enough to choose the tag search
            // over the page search.
            boolean structuredField = !StringExtensions.isNullOrEmpty(textOptions.getFormTextFieldTitle()) || structuredTag;
            boolean valid = false;
            context.reportProgress();
            if (structuredField) {
                // Tags are gathered from nodes of kind 28 across the whole tree; once a run has
                // matched, the remaining tags are passed over, but progress is still reported for
                // each one.
                for (StructuredDocumentTag tag : (Iterable<StructuredDocumentTag>) document.getChildNodes(28, true)) {
                    if (!valid) {
                        boolean correct = true;
                        // Only tags whose kind is 12 or 11 are considered.
                        correct = correct && (tag.getSdtType() == 12 || tag.getSdtType() == 11);
                        structuredTag = textOptions.getFormTextFieldType() != null;
                        structuredField = textOptions.getFormTextFieldType() != null && textOptions.getFormTextFieldType() != 0;
                        // A field type of 0 does not narrow the kind; type 1 requires kind 12,
                        // type 2 requires kind 11, and other non-zero types accept either kind.
                        if (correct && structuredTag && structuredField) {
                            correct = (textOptions.getFormTextFieldType() != null && textOptions.getFormTextFieldType() == 1) ? tag.getSdtType() == 12 : true;
                            correct = correct && ((textOptions.getFormTextFieldType() != null && textOptions.getFormTextFieldType() == 2) ? tag.getSdtType() == 11 : true);
                        }
                        // A non-empty title must equal the tag's title exactly.
                        correct = correct && (!StringExtensions.isNullOrEmpty(textOptions.getFormTextFieldTitle()) ? tag.getTitle().equals(textOptions.getFormTextFieldTitle()) : true);
                        if (correct) {
                            // Every run in a matching tag is checked and its area recorded, valid
                            // or not, so the results also list misses.
                            for (Run run : (Iterable<Run>) tag.<Run>getChildNodes(21, true)) {
                                final SignatureArea area = BarcodeVerifier.validateText(run.getText(), textOptions.getText(),
                                        textOptions.getMatchType(), null);
                                area.setIndex(5);
                                textOptions.addResult(area);
                                if (area.isValid()) {
                                    valid = true;
                                }
                            }
                        }
                    }
                    if (!context.reportProgress()) {
                        break;
                    }
                }
                textOptions.setValid(valid);
                textOptions.isValid();
            } else {
                textOptions.setValid(false);
                // Like the barcode verifiers, the page path clears validity first; with no pages
                // to search, the option stays invalid and the native fallback is not tried.
                List<Integer> pages = textOptions.getPageNumbers(document.getPageCount());
                final int count = pages != null ? pages.size() : 0;
                if (count > 0) {
                    final LayoutCollector collector = new LayoutCollector(document);
                    final NodeCollection shapes = document.getChildNodes(18, true);
                    for (Shape shape : (Iterable<Shape>) shapes) {
                        final int index = collector.getStartPageIndex(shape);
                        if (pages.containsItem(index)) {
                            // Each shape's runs are checked in order until one matches; that page
                            // is then dropped from the list, so other shapes on it are no longer
                            // searched.
                            for (com.belvovio.signature.internal.layout5.Run run : (Iterable<Run>) shape.<com.belvovio.signature.internal.layout5.Run>getChildNodes(21, true)) {
                                final SignatureArea area = BarcodeVerifier.validateText(run.getText(), textOptions.getText(),
                                        textOptions.getMatchType(), null);
                                area.applyShape(shape);
                                area.setIndex(1);
                                textOptions.addResult(area);
                                if (area.isValid()) {
                                    pages.removeItem(index);
                                    break;
                                }
                            }
                        }
                        if (!context.reportProgress()) {
                            break;
                        }
                    }
                    // Same page rule as the barcode verifiers: with getAllPages() every selected
                    // page must match, otherwise at least one page must match.
                    textOptions.setValid(textOptions.getAllPages() ? pages.size() == 0 : pages.size() < count);
                    // When the page rule did not pass, the option's validity is taken from
                    // verifyNativeSignature instead.
                    textOptions.setValid(textOptions.isValid() ? textOptions.isValid() : verifyNativeSignature(context, document, textOptions));
                }
            }
            result = textOptions.isValid();
        }
        return result;
    }

    /**
     * Checks text signed natively as a watermark. It applies only when the option asks for the
     * Watermark implementation and DocumentSupport reports watermark type 0 for the document. It
     * takes the text of the first native TextSignatureMetaInfo with that implementation from the
     * task's metadata and validates it against the option's text, recording one result. When no
     * such entry supplies text, the result is false.
     */
    private boolean verifyNativeSignature(VerifyTask context, final Document document, TextVerifyOptions textOptions) {
        final int implementation = TextSignatureImplementation.Watermark;
        boolean result;
        String signedText = "";
        final int watermarkType = DocumentSupport.getWatermarkType(document);
        result = textOptions.getSignatureImplementation() == implementation && watermarkType == 0;
        if (result) {
            for (SignatureMetaInfo info : context.getMetadata().getSignatures()) {
                TextSignatureMetaInfo textInfo = Operators.as(info, TextSignatureMetaInfo.class);
                if (textInfo != null && textInfo.getNative() && textInfo.getSignatureImplementation() == implementation) {
                    signedText = textInfo.getText();
                    // Only the first matching metadata entry is used, even if later entries would
                    // match.
                    break;
                }
            }
            if (StringExtensions.isNullOrEmpty(signedText)) {
                result = false;
            } else {
                SignatureArea area = BarcodeVerifier.validateText(signedText, textOptions.getText(),
                        textOptions.getMatchType(), null);
                area.setIndex(6);
                textOptions.addResult(area);
                result = area.isValid();
            }
        }
        return result;
    }

    public static TextSearchVerifier newInstance() {
        return getInstance(TextSearchVerifier.class);
    }
}
