/*
 * Wraps one Field and answers questions about its placement: whether an attribute is present,
 * found by FieldTypes, and which Cell and Table contain the field's start node.
 */
package com.belvovio.signature.internal.layout5;

final class FieldInfo {
    private Field field;

    FieldInfo(Field field) {
        this.field = field;
    }

    final boolean hasAttribute(String attributeName) throws Exception {
        return FieldTypes.findAttribute(this.field, attributeName) != null;
    }

    final Field getField() {
        return this.field;
    }

    final Table getParentTable() {
        // When getCell finds no Cell, this returns null and does not walk further up.
        return this.getCell() != null ? this.getCell().getParentRow().getParentTable() : null;
    }

    final Cell getCell() {
        return (Cell) this.field.getStart().getAncestor(7);
    }
}
