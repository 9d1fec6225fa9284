/*
 * Block-level tagged text element accepted by TaggedPdfContent.add and
 * TaggedPdfDocumentElement.add; it passes every constructor argument unchanged to
 * TaggedPdfTextElement.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.TextState;

public class TaggedPdfBlockLevelTextElement extends TaggedPdfTextElement {
    public TaggedPdfBlockLevelTextElement(IDocument document, String tag, String text, TextState textState, boolean isInline) {
        super(document, tag, text, textState, isInline);
    }
}
