/*
 * Exposes a form field run to layout as a timed element, forwarding name, result text, enabled
 * state, maximum length and drop-down data to the FormField behind sourceNode. getLength packs two
 * ints into one long: for field types 0 and 2 a measured width and the row height, for type 1 the
 * field data size twice. getTextRect and getSeconds read that packed value back for type-0 fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.ArrayList;

final class FormFieldElement extends AbstractTimedElement {
    FormFieldElement(LayoutElement element) throws Exception {
        super(element);
    }

    @Override
    final long getLength() throws Exception {
        // Any field type other than 0, 1 or 2 throws IllegalStateException.
        switch (getFormField().getFieldType()) {
            case 0:
            case 2: {
                RowPart row;
                FieldItem item;
                int height;
                int rightEdge;
                row = (RowPart) sourceNode.getParentComposite();
                item = ((FormCheckBoxRun) sourceNode).findCheckBoxMark();
                // A type-0 result containing a carriage return uses the row's full height; every
                // other case uses the effective height.
                height = hasLineBreakResult() ? row.getHeight() : row.getEffectiveHeight();
                rightEdge = computeFieldIndex(item, row);
                // getTextRect later takes the low 32 bits of this value and reads them as a float
                // width.
                return ObjectUtil.toLong(ListUtil.packIndex(rightEdge, height));
            }
            case 1: {
                int size;
                // The same size fills both halves of the packed value.
                size = ((RunPart) sourceNode).getFieldData().getSize();
                return ObjectUtil.toLong(ListUtil.packIndex(size, size));
            }
            default: {
                throw new IllegalStateException("Unknown form field type.");
            }
        }
    }

    @Override
    final int getCount2() {
        return getFormField().getFieldType();
    }

    @Override
    final boolean isEnabled() {
        return getFormField().getEnabled();
    }

    @Override
    final String getText4() {
        return getFormField().getResult();
    }

    @Override
    final String getLabel() {
        return "";
    }

    @Override
    final int getMaxLength() {
        return getFormField().getMaxLength();
    }

    @Override
    final int getIndex() {
        return getFormField().getDropDownSelectedIndex();
    }

    @Override
    final ArrayList<String> getItems() {
        ArrayList<String> list;
        int i;
        list = new ArrayList<String>();
        for (i = 0; i < getFormField().getDropDownItems().getCount(); i++) {
            ListUtil.add(list, getFormField().getDropDownItems().get(i));
        }
        return list;
    }

    @Override
    final String getName() {
        return getFormField().getName();
    }

    @Override
    final RectF getTextRect() throws Exception {
        // Only the width changes for type 0: the low 32 bits of getLength, read with
        // Float.intBitsToFloat, replace it, while left, top and height come from the inherited
        // rectangle.
        if (getFormField().getFieldType() == 0) {
            long bits;
            int intBits;
            bits = getLength();
            intBits = (int) bits;
            return new RectF(super.getTextRect().getLeft(), super.getTextRect().getTop(), Float.intBitsToFloat(intBits), super.getTextRect().getHeight());
        }
        return super.getTextRect();
    }

    @Override
    final float getSeconds() throws Exception {
        // For a multi-line type-0 result, the packed length converted to a float minus the descent
        // in points replaces the inherited value.
        if (hasLineBreakResult()) {
            return BitConverter2.toFloat(getLength()) - getColorInfo().getDescentPoints();
        }
        return super.getSeconds();
    }

    // Walks the runs following the start item up to the end item and returns the covered width.
    private static int computeFieldIndex(FieldItem start, RowPart row) throws Exception {
        RunPart startRun;
        RunPart currentRun;
        FieldItem startItem;
        // Begins at the run just before the start item and follows getNextElement until the end
        // item or null; the result is the last run's right edge minus the first run's horizontal
        // position.
        startItem = start.getStartItem();
        startRun = (RunPart) startItem.getPreviousSibling();
        FieldItem end = start.getEndItem();
        currentRun = startRun;
        while (true) {
            RunPart previousRun;
            previousRun = currentRun;
            currentRun = (RunPart) currentRun.getNextElement();
            if (currentRun == null || currentRun == end) {
                return previousRun.getRightEdge() - startRun.getHorizontalPosition();
            }
        }
    }

    private FormField getFormField() {
        return ((FormCheckBoxRun) sourceNode).getFormField();
    }

    private boolean hasLineBreakResult() throws Exception {
        this.getFormField().getResult();
        // True only for a type-0 field whose result contains a carriage return.
        return this.getFormField().getFieldType() == 0 && getFormField().getResult().contains("\r");
    }
}
