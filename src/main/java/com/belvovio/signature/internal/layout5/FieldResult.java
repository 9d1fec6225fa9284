/*
 * Wraps the runs of a field result and computes its text and format lazily. Each value is computed
 * once by FieldScanner and then kept in a field. run() clears both cached values and, when the
 * runs end in a field end that has a separator, replaces the runs with the field's nodes. The
 * formatted getters pass these values to TextEscaper.
 */
package com.belvovio.signature.internal.layout5;

class FieldResult implements ContentProvider, ThrowingRunnable {
    private Field field;
    private String text;
    private ResourcePath formatSpec;
    private ActionContext runs;
    private ActionContext separatorRuns;
    private boolean preserveFormat;

    FieldResult(Field field, String text, ResourcePath format, ActionContext runs, ActionContext separatorNodes,
                boolean preserveFormat) {
        this.field = field;
        this.text = text;
        this.formatSpec = format;
        this.runs = runs;
        this.separatorRuns = separatorNodes;
        this.preserveFormat = preserveFormat;
    }

    final String getFormattedText(boolean preferEncodedText) {
        // Encoded text is requested only when both preserveFormat and the caller's flag are true.
        return TextEscaper.escapeText(getText(), runs, preserveFormat && preferEncodedText);
    }

    final ResourcePath getFormattedValue(boolean preferEncodedText) {
        return TextEscaper.escapeValue(ensureValue(), runs, preserveFormat && preferEncodedText);
    }

    final boolean hasSeparatorNode() {
        for (Node node : runs) {
            // Stops at the first node of type 22; empty runs give false.
            if (node.getNodeType() == 22) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final FieldValue createReader() {
        return new MarkerElement(getFormattedText(true));
    }

    @Override
    public final ActionContext getContent() {
        return runs;
    }

    @Override
    public final void run() {
        // Clearing the caches makes the next getText or getFormattedValue recompute from the new
        // runs.
        text = null;
        formatSpec = null;
        trimToSeparator();
    }

    private void trimToSeparator() {
        if (!runs.hasNodes()) {
            return;
        }
        Node current = runs.getLast().getNode();
        // Only a last node of type 24 can be cast to FieldEnd; any other type leaves the runs
        // unchanged.
        if (current.getNodeType() != 24) {
            return;
        }
        FieldEnd end = (FieldEnd) current;
        if (!end.hasSeparator()) {
            return;
        }

        runs = end.getField().getNodes(1);
    }

    final void ensureText() {
        if (text == null) {
            // If the scanner returns null, the text is computed again on every later call.
            text = FieldScanner.getFieldResult(this);
        }
    }

    final String getText() {
        ensureText();
        return text;
    }

    private ResourcePath ensureValue() {
        if (formatSpec == null) {
            formatSpec = FieldScanner.getFieldResultFormat(this);
        }
        return formatSpec;
    }

    final boolean isNumbered() {
        return preserveFormat;
    }

    final boolean isSimpleRun() {
        return DateFieldKind.isSimpleRun(runs);
    }

    final ActionContext getRunsRaw() {
        return runs;
    }

    final Field getField() {
        return field;
    }

    final ActionContext getSeparatorRuns() { return separatorRuns; }

    /**
     * The copy keeps the cached text and format, which were computed from the old runs.
     */
    final FieldResult withRuns(ActionContext newRuns) {
        return new FieldResult(field, text, formatSpec, newRuns, separatorRuns, preserveFormat);
    }
}
