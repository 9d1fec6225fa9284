/*
 * Handles text signatures kept in the structured document tags of a layout Document.
 * applyToDocument checks that the signature binds to a TextSignatureMetaInfo. insertSignature then
 * finds the first tag whose start page and text match the signature. It either writes the new text
 * (mode 1) or empties the tag (mode 2), records or removes the meta info, and marks the signature
 * processed. applyToMetaInfo empties the first tag matching the given meta info, once for each
 * form-field entry in the preview context. Matching here uses only page and text; tag bounds are
 * not compared.
 */
package com.belvovio.signature.handlers4;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignatureMatcher;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.wordprocessing.preview.PreviewContext;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.LayoutCollector;
import com.belvovio.signature.internal.layout5.StructuredDocumentTag;

public class TaggedTextHandler extends InstanceRegistry<TaggedTextHandler> implements TextSignatureApplier {

    @Override
    public final int applyToDocument(ExportContext context, TextSignature signature) throws Exception {
        final int[] result = {0};

        // The signature is bound here and again inside insertSignature; a null result skips the
        // document lookup and returns 0.
        TextSignatureMetaInfo metaInfo = context.getMetaInfoAccess().bindSignature(TextSignatureMetaInfo.class, signature);
        if (metaInfo != null) {
            try {
                final Document document = Operators.as(context.getHolder().getDocument(), Document.class);
                if (document != null) {
                    result[0] += insertSignature(document, signature, context);
                }
            } catch (final Exception ex) {
                // A failure from the lookup or the insertion is rethrown as
                // BelvoVioSignatureException carrying only the original message.
                throw new BelvoVioSignatureException(ex.getMessage());
            }
        }

        return result[0];
    }

    @Override
    public final int applyToMetaInfo(PreviewContext context, TextSignatureMetaInfo metaInfo) throws Exception {
        final int[] result = {0};
        // Returns 0 when the holder, cast to Document, yields null.
        final Document document = Operators.as(context.getHolder(), Document.class);
        if (document != null) {
            final LayoutCollector layoutCollector = new LayoutCollector(document);
            // Structured document tag nodes
            final Iterable tags = document.getChildNodes(28, true);
            try {
                for (final SignatureMetaInfo signatureMetaInfo : context.getMetaInfos()) {
                    // Only form-field entries start a search, and the break below lets each such
                    // entry clear at most one tag.
                    if (signatureMetaInfo.getSignatureType() == SignatureType.FormField) {
                        for (final StructuredDocumentTag tag : (Iterable<StructuredDocumentTag>) tags) {
                            // Get actual location
                            final int pageIndex = layoutCollector.getStartPageIndex(tag);
                            if (matchesMetaInfo(tag, SignatureTagHelper.getTagText(tag), metaInfo, pageIndex, 1)) {
                                // The tag stays in the document with empty text, so the count
                                // reflects cleared tags rather than removed nodes.
                                SignatureTagHelper.setTagText(tag, StringExtensions.Empty);
                                result[0]++;
                                break;
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                throw new BelvoVioSignatureException(ex.getMessage());
            }
        }
        return result[0];
    }

    /**
     * Returns 1 when a matching tag was handled and 0 when the meta info is unbound or no tag
     * matches; in both modes the tag node stays in the document.
     */
    private int insertSignature(Document document, TextSignature signature, SignatureContext2 context) throws Exception {
        final int[] result = {0};
        final TextSignatureMetaInfo textSignatureMetaInfo = context.getMetaInfoAccess().bindSignature(TextSignatureMetaInfo.class, signature);
        if (textSignatureMetaInfo != null) {
            final LayoutCollector layoutCollector = new LayoutCollector(document);
            // Structured document tag nodes
            final Iterable tags = document.getChildNodes(28, true);

            // Search for specified tag
            for (final StructuredDocumentTag structuredDocumentTag : (Iterable<StructuredDocumentTag>) tags) {
                final StructuredDocumentTag stamp2 = structuredDocumentTag;
                // Get actual location
                final int pageIndex = layoutCollector.getStartPageIndex(stamp2);
                // Among tags with equal text, the first one on the signature's page is the one
                // changed.
                if (matchesSignature(stamp2, SignatureTagHelper.getTagText(stamp2), signature, pageIndex, 1)) {
                    // Process insertion mode
                    if (context.getMode() == 1) {
                        // Tag text and meta info change only when the signature reports changed
                        // text, while recording happens on every mode-1 match.
                        if (signature.isTextChanged()) {
                            // Update text of the tag only if it is really changed
                            SignatureTagHelper.setTagText(stamp2, signature.getText());
                            // Update source
                            signature.populateMetaInfo(textSignatureMetaInfo);
                        }

                        // Record new signature
                        context.recordSignature(signature, textSignatureMetaInfo);
                    }

                    // Process delete mode
                    if (context.getMode() == 2) {
                        // Update tag to make it empty
                        SignatureTagHelper.setTagText(stamp2, StringExtensions.Empty);

                        // Remove source meta info
                        context.removeMetaInfo(textSignatureMetaInfo);
                    }

                    // Increment result counter
                    result[0]++;

                    // Check this signature as processed
                    context.markProcessed(signature);
                    // Counting and marking run for any mode value, and the break keeps each
                    // signature to a single tag.
                    break;
                }
            }
        }

        return result[0];
    }

    /**
     * A null page number fails at once; otherwise the page must equal the tag's start page, and
     * SignatureMatcher.matchString must accept the tag text against the raw text, with 0 as its
     * third argument.
     */
    private boolean matchesSignature(StructuredDocumentTag structuredDocumentTag, String text, TextSignature signature, int pageIndex, int scale) {
        boolean matches = signature.getPageNumber() != null && signature.getPageNumber() == pageIndex;
        if (matches) {
            matches = SignatureMatcher.matchString(text, signature.getRawText(), 0);
        }
        return matches;
    }

    /**
     * Applies the same page-then-text test, using the meta info's page number and stored text.
     */
    private boolean matchesMetaInfo(StructuredDocumentTag structuredDocumentTag, String text, TextSignatureMetaInfo metaInfo, int pageIndex, int scale) {
        boolean matches = metaInfo.getPageNumber() == pageIndex;
        if (matches) {
            matches = SignatureMatcher.matchString(text, metaInfo.getText(), 0);
        }
        return matches;
    }

    @Override
    protected Class<TaggedTextHandler> getClazz() {
        return TaggedTextHandler.class;
    }

    /**
     * TextSignatureHandler picks this instance for form-field signatures.
     */
    public static TaggedTextHandler getInstance() {
        return getInstance(TaggedTextHandler.class);
    }
}
