/*
 * Represents a form field's checkbox character or result text as a one-unit run in the layout
 * tree. updateText has to run before the text-based queries are meaningful: it fills text from the
 * field's type, and for type 71 also resizes the run's properties. hasText, getFieldKind,
 * getCharFlags and getCharClass branch on whether that text is empty, while readValue, hasMore and
 * getAdvance read the FormField directly. Both the sizing step and findCheckBoxMark walk the tree
 * backward from this run with a cursor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class FormCheckBoxRun extends AbstractInputState {
    private FormField formField;

    /**
     * Starts empty, so until updateText runs, hasText is false, getFieldKind returns 9217 and
     * getCharFlags returns 0.
     */
    private String text = "";
    /**
     * Zero means not yet computed; while text is empty it stays 0 and is recomputed on each call.
     */
    private int cachedCharClass;

    FormCheckBoxRun(FormField formField) {
        super(0);
        this.formField = formField;
    }

    @Override
    final boolean hasText() {
        if (!StringUtil2.isEmpty(text))
            return true;
        else
            return false;
    }

    @Override
    final int getFieldKind() {
        if (StringUtil2.isEmpty(text))
            return 9217;
        else {
            return 0;
        }
    }

    @Override
    final int getKind() {
        return 1;
    }

    @Override
    final void updateText(int i) throws Exception {
        // Type 71 gets the ballot box character and a new size; type 83 shows the field result
        // only when it is non-empty and the context is enabled, otherwise ""; any other type
        // leaves text as it was.
        switch (formField.getType()) {
            case 71:
                text = "\u2610";// ballot box
                computeCheckBoxSize();
                return;
            case 83:
                text = (!StringUtil2.isEmpty(formField.getResult())
                        && getContext().isEnabled())
                        ? formField.getResult() : "";
                break;
        }
    }

    private void computeCheckBoxSize() throws Exception {
        formField.getType();
        RunProperties props = RunProperties.copyOf(getRunProperties());
        // Without an exact size, the cursor walks backward from this run until it meets a TextRun2
        // whose text is "FORMCHECKBOX" in any case, or the FieldItem that is currentField(); if
        // nothing matches, the last item reached is used, and with no predecessor it is the item
        // the cursor started on.
        if (!formField.isCheckBoxExactSize()) {
            // Берем размер шрифта из маркера
            NodeIterator cursor = getHost().getTree().createCursor();
            cursor.startFrom(this);
            RunPart nearestItem = (RunPart) cursor.current();
            for (; cursor.movePrevious(); ) {
                nearestItem = (RunPart) cursor.current();
                boolean predicate1 = nearestItem instanceof TextRun2
                        && StringUtil.equalsIgnoreCase(nearestItem.getText(), "FORMCHECKBOX", StringComparison.ORDINAL_IGNORE_CASE);
                boolean predicate2 = nearestItem instanceof FieldItem
                        && nearestItem == currentField();
                if (predicate1 || predicate2)
                    break;

            }

            props.setSize(nearestItem.getRunProperties().getSize());
            props.setScaledSize(nearestItem.getRunProperties().getScaledSize());
        } else {
            // With an exact size, size and scaled size both take the field's checkbox size.
            props.setSize(ObjectUtil.toDouble(formField.getCheckBoxSize()));
            props.setScaledSize(ObjectUtil.toDouble(formField.getCheckBoxSize()));
        }

        // The adjusted properties go through RunProperties.intern before being set on this run.
        setRunProperties(RunProperties.intern(props));
    }

    @Override
    final int getCharFlags() {
        if ("".equals(text))
            return 0;
        else {
            return 1024;
        }
    }

    @Override
    final String getText() {
        return text;
    }

    @Override
    final int getLength() {
        // Always one unit, whatever the text length; a result of "abc" still counts as 1.
        return 1;
    }

    @Override
    final RunPart copy() throws Exception {
        FormCheckBoxRun ft = new FormCheckBoxRun(formField);
        copyTo(ft);
        return ft;
    }

    @Override
    final int readValue() {
        return formField.getStateValue();
    }

    @Override
    final boolean hasMore() {
        // True only when the state value is 1 and the field is checked.
        if (!((formField.getStateValue() == 1)))
            return false;
        else {
            if (!formField.getChecked())
                return false;
            else
                return true;
        }
    }

    final FormField getFormField() {
        return formField;
    }

    final FieldItem findCheckBoxMark() {
        FieldStart fieldStart = formField.getField().getStart();
        NodeIterator cursor = getHost().getTree().createCursor();
        cursor.startFrom(this);
        // Returns the nearest earlier FieldItem of kind 2 whose field range starts at this field's
        // FieldStart, or null when the walk reaches the beginning without one.
        for (; cursor.movePrevious(); ) {
            FieldItem item = ObjectUtil.cast(cursor.current(), FieldItem.class);
            if (item != null && item.getKind() == 2 && item.getFieldRange()
                    .getStart() == fieldStart)
                return item;

        }

        return null;
    }

    @Override
    final int getCharClass() {
        if (cachedCharClass != 0)
            return cachedCharClass;
        else {
            if (!StringUtil2.isEmpty(text))
                cachedCharClass = MergeUtil.charClassOf(text.charAt(0));

            return cachedCharClass;
        }
    }

    @Override
    final int getAdvance() throws Exception {
        // Type 71 takes its advance from the font's advance width instead of the base calculation.
        if (formField.getType() == 71)
            return getRunProperties().getFontInstance().getAdvanceWidth();
        else {
            return super.getAdvance();
        }
    }

    @Override
    final boolean checkValid() throws Exception {
        // Valid when the base check passes or an earlier checkbox mark exists and is valid;
        // findCheckBoxMark runs twice here, each time walking backward through the tree.
        if (super.checkValid() || (findCheckBoxMark() != null && findCheckBoxMark().checkValid()))
            return true;
        else {
            return false;
        }
    }
}
