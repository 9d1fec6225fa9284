/*
 * Presents a structured document tag as a form control whose kind comes from getCount2. Kind 0
 * gives the tag's text, kind 2 gives list items and the selected index, and kind 1 takes its size
 * from the following run. getLength throws for any other kind. Each accessor casts sourceNode to
 * SdtTagNode and reads the kind again on every call. getTextRect keeps the base rectangle's
 * position and height and replaces its width with the float that getLength packs as bits.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class StructuredTagHandler extends AbstractTimedElement {
    StructuredTagHandler(LayoutElement element) throws Exception {
        super(element);
        if (element instanceof SdtTagNode)
            ((SdtTagNode) element).isSupported();
    }

    private StructuredDocumentTag structuredTag() {
        return ((SdtTagNode) sourceNode).getSdt();
    }

    @Override
    final int getCount2() throws Exception {
        return ((SdtTagNode) sourceNode).readValue();
    }

    @Override
    final boolean isEnabled() {
        // The control is enabled unless the tag's contents are locked.
        return !structuredTag().getLockContents();
    }

    @Override
    final String getText4() throws Exception {
        // Only kind 0 exposes the tag's text; the other kinds give an empty string.
        return getCount2() == 0 ? structuredTag().getText() : "";
    }

    @Override
    final String getLabel() {
        return "";
    }

    @Override
    final int getMaxLength() {
        return 0;
    }

    @Override
    final int getIndex() throws Exception {
        return getCount2() == 2 ? structuredTag().getListItems().getSelectedIndex() : 0;
    }

    @Override
    final ArrayList<String> getItems() throws Exception {
        // Kinds other than 2 return null rather than an empty list. Kind 2 returns the display
        // texts in list order.
        if (getCount2() != 2)
            return null;
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < structuredTag().getListItems().getCount(); i++) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(list, structuredTag().getListItems().get(i).getDisplayText());
        }
        return list;
    }

    @Override
    final String getName() {
        // The tag's numeric id, written as a decimal string.
        return Integer.toString(structuredTag().getId());
    }

    // the result carries the float bits of the width
    @Override
    final long getLength() throws Exception {
        switch (getCount2()) {
            case 0:
            case 2:
                RunPart p0 = getPortion();
                RowPart row = (RowPart) p0.getParentComposite();
                // A portion of kind 2 is itself the start and one of kind 3 is itself the end;
                // otherwise the previous portion fills that role.
                RunPart start = getPortion().getKind() == 2 ? getPortion() : getPortion().getPrevious();
                RunPart end = getPortion().getKind() == 3 ? getPortion() : getPortion().getPrevious();
                int width;
                // When start and end sit on different rows, the width runs from start to the end
                // of its row. On the same row, a start at 10 and a right edge of 110 give 100, and
                // with an effective row height of 20 the min returns 20.
                if ((RowPart) end.getParentComposite() != (RowPart) start.getParentComposite()) {
                    width = ((RowPart) start.getParentComposite()).getWidth() - start.getHorizontalPosition();
                } else {
                    width = end.getRightEdge() - start.getHorizontalPosition();
                }
                return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.floatToBits(com.belvovio.signature.internal.document.layout.internal.ListUtil.min(width, row.getEffectiveHeight()));
            case 1:
                RunPart p2 = getPortion().getKind() == 2 ? getPortion() : getPortion().getPrevious();
                RunPart next = (RunPart) p2.getNextElement();
                p2.getPrevious();
                // Kind 1 uses the metrics size of the element after the start portion, so
                // min(size, size) is just that size.
                int size = next.getMetrics().getSize();
                return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.floatToBits(com.belvovio.signature.internal.document.layout.internal.ListUtil.min(size, size));
            default:
                throw new IllegalStateException("Unknown control type.");
        }
    }

    @Override
    final com.belvovio.signature.internal.document.layout.internal.RectF getTextRect() throws Exception {
        // The cast keeps the low 32 bits of getLength, which hold the float bits of the width.
        return new com.belvovio.signature.internal.document.layout.internal.RectF(super.getTextRect().getX(), super.getTextRect().getY(), Float.intBitsToFloat((int) getLength()), super.getTextRect().getHeight());
    }
}
