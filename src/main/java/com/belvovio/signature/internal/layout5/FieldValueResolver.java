/*
 * Evaluates sequence fields for a document. The FieldSequenceVisitor is built on first use and
 * kept, so counters carry across readField calls until clearResolver drops it. readRawField
 * returns null.
 */
package com.belvovio.signature.internal.layout5;

class FieldValueResolver implements FieldValueReader
{
    private BookmarkLookup resolver;
    private Document document;
    private FieldSequenceVisitor sequenceResolver;
    
    FieldValueResolver(final FormatSource formatSource) {
        this.resolver = formatSource.getBookmarkLookup();
        this.document = formatSource.getDocument();
    }
    
    FieldValueResolver(final Document document) {
        this.resolver = new BookmarkLookup(document);
        this.document = document;
    }
    
    @Override
    public final Object readRawField(final Field field) {
        return null;
    }
    
    @Override
    public final FieldResult readField(final Field field) throws Exception {
        // Only field type 12 is evaluated, cast to FieldSeq; every other type yields null.
        switch (field.getType()) {
            case 12: {
                this.ensureResolver();
                return this.sequenceResolver.evaluate((FieldSeq)field);
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Does nothing before any sequence field has been read, because no visitor and no counters
     * exist yet.
     */
    final void resetSequence(final String s) throws Exception {
        if (this.sequenceResolver == null) {
            return;
        }
        this.sequenceResolver.resetCounter(s);
    }
    
    /**
     * The next type-12 readField builds a new visitor, so all counters start over.
     */
    final void clearResolver() {
        this.sequenceResolver = null;
    }
    
    private void ensureResolver() {
        if (this.sequenceResolver != null) {
            return;
        }
        this.sequenceResolver = new FieldSequenceVisitor(this.document, this.resolver);
    }
}
