/*
 * Handles context type 122 only: process parses and stores an integer, and visitNode later uses it
 * as the index when writing the node's text to the owner.
 */
package com.belvovio.signature.internal.layout5;

final class IntegerFieldHandler extends FormFieldHandlerBase {
    IntegerFieldHandler(RtfFieldContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute attr) throws Exception {
        switch (getContext().getType()) {
            case 122:
                this.storedValue = attr.parseInt();
                return;
            default:
                return;
        }
    }

    /**
     * Stays 0 until process runs for type 122, so a visitNode before any process call writes at
     * index 0.
     */
    private int storedValue;

    @Override
    final void visitNode(RtfAttribute node) {
        switch (getContext().getType()) {
            case 122:
                this.owner.setStringAt(this.storedValue, node.getText());
                return;
            default:
                return;
        }
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement rootElement) {
        // Type 122 roots reuse this handler, so its stored value carries over; any other type gets
        // null.
        switch (rootElement.getType()) {
            case 122:
                return this;
        }
        return null;
    }
}
