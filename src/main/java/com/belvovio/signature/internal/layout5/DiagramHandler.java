/*
 * Collects one style entry from RTF attributes while the context's element type is 266, then adds
 * it to the document's style collection. process starts a new BorderSettings2, handleNode fills it
 * as attributes arrive, and end finalizes it and stores it, so process must run before handleNode
 * and end. Keywords other than the two listed here go to the delete handler first and, if it
 * returns false, to the border keyword handler.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class DiagramHandler extends FormFieldHandlerBase implements StreamFactory {
    private BorderSettings2 store;
    private DeleteHandler relationWriter;
    private BorderKeywordHandler shapeWriter;
    /**
     * indexOf returns 0 for \\ipgp and 1 for \\itap, which handleNode maps to style and line
     * width.
     */
    private static final KeywordTable pathKeys = new KeywordTable("\\ipgp", "\\itap");

    DiagramHandler(RtfFieldContext context) {
        super(context);
        this.relationWriter = new DeleteHandler(context, this);
        this.shapeWriter = new BorderKeywordHandler(context);
    }

    @Override
    final void process(RtfAttribute attribute) {
        if (this.getContext().getType() != 266) {
            return;
        }
        // The new entry is numbered one past the current style count, so with three styles stored
        // it gets number 4.
        this.store = new BorderSettings2(this.owner.getDocument().getStyles().getCount() + 1);
    }

    @Override
    final void end() {
        if (this.getContext().getType() != 266) {
            return;
        }
        StoreInitializer.initialize(this.store.getProperties());
        // Values read under the old keys are moved to their new keys.
        moveEntry(this.store.getProperties(), 1160, 1592);
        moveEntry(this.store.getProperties(), 1150, 1593);
        moveEntry(this.store.getProperties(), 1200, 1594);
        moveEntry(this.store.getProperties(), 1220, 1595);
        this.store.removeDefaults();
        this.owner.getDocument().getStyles().add(this.store);
    }

    /**
     * Passes the local value of key i to setIfNotNull under key i1, then removes key i in every
     * case.
     */
    private static void moveEntry(InheritableAttributes attrs, int i, int i1) {
        attrs.setIfNotNull(i1, attrs.getLocalValue(i));
        attrs.remove(i);
    }

    @Override
    final void handleNode(RtfAttribute attribute) throws Exception {
        switch (pathKeys.indexOf(attribute.getName())) {
            case 0:
                this.store.setStyle(attribute.parseInt());
                return;
            case 1:
                this.store.setLineWidth(attribute.parseInt());
                return;
            default:
                if (!this.relationWriter.handle(attribute)) {
                    shapeWriter.handle(attribute);
                }
        }
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement element) {
        switch (element.getType()) {
            case 266:
                // A child element of type 266 is handled by this same handler, so it writes into
                // the same store.
                return this;
            default:
                return null;
        }
    }

    @Override
    public final AttrSet createReader() {
        return null;
    }

    /**
     * Returns the properties of the store most recently created by process.
     */
    @Override
    public final ParagraphFormat createWriter() {
        return store.getProperties();
    }
}
