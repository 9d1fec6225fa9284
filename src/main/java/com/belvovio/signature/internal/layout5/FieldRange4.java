/*
 * Groups the characters of one document field (a start, an optional separator and an end) and
 * works on them as a unit. The static createFromChar and createFromNode methods find the other
 * characters by walking the node tree from any one of them with collectRange. They throw
 * IllegalStateException when the structure or the field types do not match. Once built, a range
 * can recompute its field type from its code text and stamp it on every character, make the dirty
 * and locked flags agree across the characters, or remove them all. Methods other than removeNodes
 * and the accessors assume start and end are set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FieldRange4 {
    /*
     * Consists of:
	 * - FieldStart
	 * - FieldSeparator [optional]
	 * - FieldEnd
	 */
    private FieldStart start;
    /**
     * Optional and null when the field has no separator; every method that dereferences it checks
     * for null first.
     */
    private FieldSeparator separator;
    private FieldEnd end;

    /**
     * Leaves all three characters null; createFromNode starts from such an instance and fills it
     * through collectRange.
     */
    public FieldRange4() {
    }

    FieldRange4(FieldStart start, FieldSeparator separator, FieldEnd end) {
        this.start = start;
        this.separator = separator;
        this.end = end;
    }

    /**
     * Returns the field code of the range.
     */
    final String getFieldCode(boolean showResult) {
        StateFlags flags = new StateFlags();
        flags.setEnabled(start.getFont().getHidden() || start.getFieldType() == 88);
        flags.setDirty(!showResult);

        // Extraction is bounded by start and getLastChar(), which is the separator when one
        // exists. Hidden start fonts and field type 88 enable the flags, and showResult false
        // marks them dirty.
        return TextExtractor2.extractText(start, false, getLastChar(), false, flags);
    }

    /**
     * Returns the text between the field start and its separator or end.
     */
    private String getFieldCodeText(boolean hidden) {
        StringBuilder sb = new StringBuilder();
        boolean done = false;
        // Walks siblings only, so the loop can reach end only when start and the last character
        // share a parent; computeFieldType calls this method only in that case.
        Node cur = start.getNextSibling();
        FieldChar end = getLastChar();
        // Depth of nested fields whose type passes isNestingField; runs are appended only at depth
        // 0, so text inside nested field codes is skipped.
        int inField = 0;

        while (cur != null && cur != end) {
            switch (cur.getNodeType()) {
                case 21:
                    if (inField == 0) {
                        // A run whose zzZmN() is true is kept only when the caller passes hidden
                        // as true.
                        if (hidden || !((Run) cur).zzZmN()) {
                            ObjectUtil.append(sb, cur.getText());
                        }
                    }
                    break;

                case 22:
                    if (DateFieldKind.isNestingField(((FieldStart) cur).getFieldType())) {
                        ++inField;
                    } else {
                        // A non-nesting field start met at depth 0 stops the scan and returns the
                        // text gathered so far, unless the outer field type is 67.
                        if (start.getFieldType() != 67) {
                            done = inField == 0;
                        }
                    }
                    break;

                case 24:
                    if (DateFieldKind.isNestingField(((FieldEnd) cur).getFieldType())) {
                        --inField;
                    }

                    break;
            }

            if (done) {
                break;
            }

            cur = cur.getNextSibling();
        }

        return sb.toString();
    }

    /**
     * Sets the field type value on all the field chars in the range.
     */
    final void setFieldTypeAll(int fieldType) {
        // Start and end are dereferenced without checks, so both must be set; the separator is
        // optional.
        start.zzVZL(fieldType);
        end.zzVZL(fieldType);
        if (separator != null) {
            separator.zzVZL(fieldType);
        }
    }

    /**
     * Returns the correct field type for the range.
     */
    final int computeFieldType() {
        // If start and the last code character sit under different parents, a sibling walk cannot
        // reach the last character, so the extractor-based getFieldCode(true) is used instead.
        String fieldCode = (start.getParentNode() != getLastChar().getParentNode())
                ? getFieldCode(true) : getFieldCodeText(start.zzZmN());
        return DateFieldKind.parseFieldType(fieldCode);
    }

    /**
     * Afterwards start, separator and end all carry the type parsed from the current code text.
     */
    final void normalizeFieldTypes() {
        setFieldTypeAll(computeFieldType());
    }

    /**
     * Removes the field characters from the document model.
     */
    final void removeNodes() {
        // Each character is checked, so a range that is only partly filled can still be removed.
        if (start != null) {
            start.remove();
        }

        if (separator != null) {
            separator.remove();
        }

        if (end != null) {
            end.remove();
        }
    }

    /**
     * Gets the last char of the given field, depending on whether a separator is present.
     */
    final FieldChar getLastChar() {
        // Field code text ends at this character: the separator if present, otherwise the end.
        return separator != null ? (FieldChar) separator : (FieldChar) end;
    }

    /**
     * Gets the field type of the field.
     */
    final int getFieldType() {
        return start.getFieldType();
    }

    /**
     * Gets the start character of the field.
     */
    final FieldStart getStart() {
        return start;
    }

    final void setStart(FieldStart value) {
        start = value;
    }

    /**
     * Gets the separator character of the field.
     */
    final FieldSeparator getSeparator() {
        return separator;
    }

    final void setSeparator(FieldSeparator value) {
        separator = value;
    }

    final boolean hasSeparator() {
        return separator != null;
    }

    /**
     * Gets the end character of the field.
     */
    final FieldEnd getEnd() {
        return end;
    }

    final void setEnd(FieldEnd value) {
        end = value;
    }

    final void setLocked(boolean value) {
        start.isLocked(value);
        end.isLocked(value);
        if (separator != null) {
            separator.isLocked(value);
        }
    }

    final void setDirty(boolean value) {
        start.isDirty(value);
        end.isDirty(value);
        if (separator != null) {
            separator.isDirty(value);
        }
    }

    /**
     * A flag set on any one character spreads to all of them. For example, if only the separator
     * is dirty, start, separator and end all become dirty; locked works the same way.
     */
    final void refreshFlags() {
        boolean dirty = start.isDirty() || end.isDirty() || (separator != null && separator.isDirty());
        setDirty(dirty);

        boolean locked = start.isLocked() || end.isLocked() || (separator != null && separator.isLocked());
        setLocked(locked);
    }

    /**
     * Retrieves a field range from a field char node.
     */
    static FieldRange4 createFromChar(FieldChar node) {
        FieldRange4 result = createFromNode(node);
        // The end character's own hasSeparator flag must agree with whether a separator was
        // actually found; a mismatch throws.
        if (result.end.hasSeparator() != (result.separator != null)) {
            throw invalidModel();
        }

        return result;
    }

    /**
     * Creates a FieldRange corresponding to the given node, which can be part of the start, separator,
     * or end a field.
     */
    static FieldRange4 createFromNode(FieldChar node) {
        FieldRange4 result = new FieldRange4();

        switch (node.getNodeType()) {
            case 22:
                result = collectRange(result, node, true);
                break;

            case 23:
                // From a separator, the same range is filled in two passes: forward to find the
                // end, then backward to find the start.
                result = collectRange(result, node, true);
                result = collectRange(result, node, false);
                break;

            case 24:
                result = collectRange(result, node, false);
                break;

            default:
                throw invalidModel();
        }

        return result;
    }

    /**
     * Moves a cursor away from endPoint in the chosen direction. Toggle decides whether each start
     * or end met on the way belongs to this field. A forward walk returns at the first accepted
     * end, a backward walk at the first accepted start.
     */
    static FieldRange4 collectRange(FieldRange4 range, FieldChar endPoint, boolean fwd) {
        Node sentinel;
        boolean hasSeparator = (endPoint.getNodeType() == 23);
        Toggle toggle = new Toggle(fwd, hasSeparator);
        if (hasSeparator) {
            // Cleared so that only a separator accepted during this walk is recorded; accepting a
            // second one throws.
            range.separator = null;
        }

        NodeCursor cursor = fwd ? NodeCursor.endOf(endPoint) : NodeCursor.startOf(endPoint);

        for (;;) {
            sentinel = cursor.getNode();

            switch (sentinel.getNodeType()) {
                case 22:
                    if (toggle.advance()) {
                        range.start = (FieldStart) sentinel;
                        // Every accepted character must carry the same field type as endPoint.
                        checkSameFieldType(range.start, endPoint);

                        if (!fwd) {
                            return range;
                        }
                    }
                    break;

                case 23:
                    if (toggle.isAtEnd()) {
                        if (range.separator != null) {
                            throw invalidModel();
                        }

                        range.separator = (FieldSeparator) sentinel;
                        checkSameFieldType(range.separator, endPoint);
                    }
                    break;

                case 24:
                    if (toggle.retreat()) {
                        range.end = (FieldEnd) sentinel;
                        checkSameFieldType(range.end, endPoint);

                        if (fwd) {
                            return range;
                        }
                    }
                    break;
            }

            // Moves until the cursor lands on a different node, so no node is handled twice. A
            // false result means the walk ran out before the closing character was found.
            do {
                if (!cursor.move(null, fwd, true, true, false, false)) {
                    throw invalidModel();
                }
            } while (cursor.getNode() == sentinel);
        }
    }

    private static void checkSameFieldType(FieldChar left, FieldChar right) {
        if (left.getFieldType() != right.getFieldType()) {
            throw invalidModel();
        }
    }

    private static IllegalStateException invalidModel() {
        return new IllegalStateException("Invalid document model. Operation can not be completed.");
    }
}
