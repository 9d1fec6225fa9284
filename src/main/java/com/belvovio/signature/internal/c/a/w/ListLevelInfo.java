/*
 * Plain mutable record of one list level: start number, level, indent, hanging amount, and label
 * and format strings.
 */
package com.belvovio.signature.internal.c.a.w;

final class ListLevelInfo {
    int startAt;
    int level;
    int indent;
    int hanging;
    String label;
    String format;

    /**
     * Leaves indent and hanging at 0 and label and format null.
     */
    ListLevelInfo() {
        startAt = 0;
        level = 0;
    }

    ListLevelInfo(int start, int level, int indent, int hanging) {
        this.startAt = start;
        this.level = level;
        this.indent = indent;
        this.hanging = hanging;
    }
}
