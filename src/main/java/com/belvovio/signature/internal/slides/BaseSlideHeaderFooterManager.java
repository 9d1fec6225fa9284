/*
 * Manages the footer, slide number and date-time placeholders of one slide, addressed by
 * placeholder type bytes 6, 5 and 4. Visibility means the placeholder shape exists: showing adds
 * it through the subclass's addPlaceholder when it is missing, and hiding deletes it. Text is
 * written by replacing the text frame of each auto shape whose placeholder has the matching type.
 * The index methods either clear all placeholder indexes or realign them with another slide by
 * index and type. Each loop over a shape collection disposes its iterator in a finally block when
 * the iterator is IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Base slide header/footer manager
 *
 */
public abstract class BaseSlideHeaderFooterManager extends BaseHeaderFooterManager {
    public final boolean isFooterVisible() {
        return hasPlaceholder(Byte.valueOf((byte)6));
    }

    public final boolean isSlideNumberVisible() {
        return hasPlaceholder(Byte.valueOf((byte)5));
    }

    public final boolean isDateTimeVisible() {
        return hasPlaceholder(Byte.valueOf((byte)4));
    }

    public final void setFooterVisibility(boolean value) {
        setVisibility(Byte.valueOf((byte)6), value);
    }

    public final void setSlideNumberVisibility(boolean value) {
        setVisibility(Byte.valueOf((byte)5), value);
    }

    public final void setDateTimeVisibility(boolean value) {
        setVisibility(Byte.valueOf((byte)4), value);
    }

    public final void setFooterText(String value) {
        setPlaceholderText(Byte.valueOf((byte)6), value, false);
    }

    public final void setDateTimeText(String value) {
        // Date-time text passes true, so the field in the first portion is removed after the new
        // text is set; footer text keeps its field.
        setPlaceholderText(Byte.valueOf((byte)4), value, true);
    }

    private final BaseSlide slide;

    final BaseSlide getSlide() {
        return slide;
    }

    BaseSlideHeaderFooterManager(BaseSlide slide) {
        super(slide.getParentPresentation());
        this.slide = slide;
    }

    final boolean hasVisibleDateTimeShape() {
        // Only an AutoShape counts, so a missing placeholder, another shape type or a hidden shape
        // all yield false.
        AutoShape shape = TypeHelper.asType(getSlide().findPlaceholderShape(Byte.valueOf((byte)4)), AutoShape.class);
        if (shape != null) {
            return !shape.isHidden();
        } else {
            return false;
        }
    }

    final String getDateTimeText() {
        return getPlaceholderText(Byte.valueOf((byte)4));
    }

    final String getFooterText() {
        return getPlaceholderText(Byte.valueOf((byte)6));
    }

    final void addSlideNumberField(String text) {
        Iterator iterator = getSlide().getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                AutoShape autoShape = TypeHelper.asType((Shape) iterator.next(), AutoShape.class);
                if (autoShape != null && autoShape.getPlaceholder() != null && autoShape.getPlaceholder().getType() == 5) {
                    // Each auto shape with a type 5 placeholder gets a new text frame holding
                    // text, then a slide-number field on the first portion of its first paragraph.
                    autoShape.addTextFrame(text).getParagraphs().get_Item(0).getPortions().get_Item(0).addField(FieldType.getSlideNumber());
                }
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final void clearPlaceholderIndexes() {
        for (int i = getSlide().getShapes().size() - 1; i >= 0; i--) {
            IShape shape = getSlide().getShapes().get_Item(i);
            if (shape.getPlaceholder() != null) {
                long idx = shape.getPlaceholder().getIndex();
                // Indexes are compared on their low 32 bits. This class uses 4294967295 (all 32
                // bits set) as the unset index: it is skipped when collecting and assigned when
                // clearing.
                if ((0xffffffffL & idx) != 4294967295L) {
                    ((Placeholder) shape.getPlaceholder()).setIndex(4294967295L);
                }
            }
        }
    }

    /**
     * Realigns this slide's placeholder indexes with copyFrom in three passes: collect the
     * source's set indexes with their types, keep local placeholders whose index and type already
     * match, then give each remaining placeholder the first unused source index of its type. For
     * example, with source entries {2: type 1, 3: type 2} and a local type 2 placeholder at index
     * 7, the second pass queues it and the third sets its index to 3, because isPlaceholderType
     * rejects type 2.
     */
    final void copyPlaceholderIndexes(BaseSlide copyFrom) {
        Dictionary<Long,Byte> indexes = new Dictionary<Long, Byte>();
        List<IPlaceholder> noMatchPlaceholders = new List<IPlaceholder>();

        Iterator iterator = copyFrom.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                IPlaceholder placeholder = ((Shape) iterator.next()).getPlaceholder();
                if (placeholder != null && (0xffffffffL & placeholder.getIndex()) != 4294967295L) 
                    indexes.addItem(Long.valueOf(placeholder.getIndex()), Byte.valueOf(placeholder.getType()));
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        Iterator shapeIterator = getSlide().getShapes().iterator();
        try {
            while (shapeIterator.hasNext()) {
                IPlaceholder placeholder = ((Shape) shapeIterator.next()).getPlaceholder();

                if (placeholder != null && (0xffffffffL & placeholder.getIndex()) != 4294967295L) {
                    // A matched index is removed so the third pass cannot hand it to another
                    // placeholder.
                    if (indexes.containsKey(placeholder.getIndex()) && placeholder.getType() == indexes.get_Item(placeholder.getIndex()).byteValue()) {
                        indexes.removeItemByKey(placeholder.getIndex());
                    }
                    else {
                        // Unmatched type 8 placeholders are left out of the queue and keep their
                        // current index.
                        if (placeholder.getType() == 8) continue;
                        noMatchPlaceholders.addItem(placeholder);
                    }
                }
            }
        } finally {
            if (TypeHelper.isType(shapeIterator, IDisposable.class)) {
                ((IDisposable) shapeIterator).dispose();
            }
        }

        Iterator placeholderIterator = noMatchPlaceholders.iterator();
        try {
            while (placeholderIterator.hasNext()) {
                Placeholder placeholder = (Placeholder) placeholderIterator.next();
                boolean found = false;

                Iterator indexIterator = indexes.iterator();
                try {
                    while (indexIterator.hasNext()) {
                        KeyValuePair<Long, Byte> key = (KeyValuePair<Long, Byte>) indexIterator.next();
                        if (key.getValue().byteValue() == placeholder.getType()) {
                            // Types accepted by isPlaceholderType keep their own index unless it
                            // is below 10; the source entry is consumed either way.
                            if (!isPlaceholderType(placeholder.getType()) || (0xffffffffL & placeholder.getIndex()) < 10L) {
                                placeholder.setIndex(key.getKey().longValue());
                            }

                            indexes.removeItemByKey(key.getKey());
                            found = true;
                            // Leaving the loop right after removing the entry means the iterator
                            // is not advanced over a dictionary that has just changed.
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.isType(indexIterator, IDisposable.class)) {
                        ((IDisposable) indexIterator).dispose();
                    }
                }

                // A queued placeholder with no source entry of its type ends up with the unset
                // index.
                if (!found) placeholder.setIndex(4294967295L);
            }
        } finally {
            if (TypeHelper.isType(placeholderIterator, IDisposable.class)) {
                ((IDisposable) placeholderIterator).dispose();
            }
        }
    }

    /**
     * True for types 4, 5, 6 and 7, the types whose index copyPlaceholderIndexes may leave
     * unchanged.
     */
    static boolean isPlaceholderType(byte value) {
        switch (value) {
            case 6:
            case 4:
            case 7:
            case 5:
                return true;
            default:
                return false;
        }
    }

    abstract void addPlaceholder(byte b);

    final boolean hasPlaceholder(byte b) {
        return slide.findPlaceholderShape(b) != null;
    }

    final void removePlaceholder(byte b) {
        deletePlaceholderShape(getSlide(), b);
    }

    /**
     * Adding only when absent stops repeated calls from creating a second placeholder, while
     * hiding always goes to deletePlaceholderShape.
     */
    final void setVisibility(byte b, boolean z) {
        if (z) {
            if (!hasPlaceholder(b)) {
                addPlaceholder(b);
            }
        } else {
            removePlaceholder(b);
        }
    }

    final void setPlaceholderText(byte b, String str, boolean z) {
        Iterator iterator = getSlide().getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                AutoShape autoShape = TypeHelper.asType((Shape) iterator.next(), AutoShape.class);
                if (autoShape != null && autoShape.getPlaceholder() != null && autoShape.getPlaceholder().getType() == b) {
                    ITextFrame addTextFrame = autoShape.addTextFrame(str);
                    if (z) {
                        addTextFrame.getParagraphs().get_Item(0).getPortions().get_Item(0).removeField();
                    }
                }
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns null when the placeholder is missing, is not an AutoShape or has no text frame.
     */
    private String getPlaceholderText(byte b) {
        AutoShape autoShape = TypeHelper.asType(getSlide().findPlaceholderShape(Byte.valueOf(b)), AutoShape.class);
        if (autoShape == null || autoShape.getTextFrame() == null) {
            return null;
        }
        return autoShape.getTextFrame().getText();
    }
}
