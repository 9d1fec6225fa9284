/*
 * Gives layout code the document it was built with, the font manager that document reports, and
 * one bounds calculator created on first request and reused afterwards.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.FontManager;

final class DocumentContext3 {
    private DocumentBase document;
    private BoundsCalculator metrics;

    DocumentContext3(DocumentBase document) {
        this.document = document;
    }

    final DocumentBase getDocument() {
        return this.document;
    }

    final FontManager getFontManager() {
        return this.document.zzAv();
    }

    final BoundsCalculator getMetrics() {
        // Lazy creation, so every caller after the first gets the same calculator instance.
        if (this.metrics == null)
            this.metrics = new BoundsCalculator();
        return this.metrics;
    }
}
