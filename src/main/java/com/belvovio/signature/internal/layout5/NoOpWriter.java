/*
 * A table cell styler whose applyExtra hook is left empty.
 */
package com.belvovio.signature.internal.layout5;

final class NoOpWriter extends TableCellStyler {
    @Override
    protected final void applyExtra(XmlElementNode e, StyleCollection2 style) {

    }
}
