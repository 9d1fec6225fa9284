/*
 * For each flag index visited, looks up that index's conditional style in the options and, only
 * when one exists and has formatting, applies its format to the handler.
 */
package com.belvovio.signature.internal.layout5;

final class ConditionalStyleApplier2 extends PathCommandVisitor {
    @Override
    protected final void visitFlag(final int index) {
        final ConditionalStyle style;
        if ((style = this.options.getStyle(index)) != null && style.hasFormatting()) {
            style.getFormat().applyTo(this.handler);
        }
    }
}
