/*
 * Holds the effective effect styles of a theme as a list of EffectStyleContainer objects, each
 * filled from one EffectStyle of an EffectStyleCollection. The constructor, copyFrom and
 * setFromCollection all size the list to their source. The two update methods reuse existing
 * containers by clearing them, trim any surplus from the end, and append new containers only past
 * the current length. applySlideData passes the slide and fill descriptor to every container in
 * order. isEqualTo compares the lists element by element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Array;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

final class EffectStyleCollectionData extends FormatBase<EffectStyleCollection, EffectStyleCollectionData> implements IEffectStyleCollectionEffectiveData {
    private final List<IEffectStyleEffectiveData> effectStyles = new List<IEffectStyleEffectiveData>();

    EffectStyleCollectionData() {
    }

    /**
     * A null or empty collection gives an empty list. For each style, the container's 3-D material
     * and revision are reset to 0 before setFromStyle fills it; setFromCollection does the same.
     */
    EffectStyleCollectionData(EffectStyleCollection effectStyleCollection) {
        if (effectStyleCollection != null && effectStyleCollection.size() > 0) {
            for (int i = 0; i < effectStyleCollection.size(); i++) {
                EffectStyleContainer style = new EffectStyleContainer();
                ((ThreeDFormatEffective) style.getThreeDFormat()).material = 0;
                ((ThreeDFormatEffective) style.getThreeDFormat()).revision = 0;
                style.setFromStyle((EffectStyle) effectStyleCollection.get_Item(i));
                effectStyles.addItem(style);
            }
        }
    }

    @Override
    public final IEffectStyleEffectiveData get_Item(int index) {
        return effectStyles.get_Item(index);
    }

    @Override
    public final IGenericEnumerator<IEffectStyleEffectiveData> iterator() {
        return effectStyles.iterator();
    }

    @Override
    public final IGenericEnumerator<IEffectStyleEffectiveData> iteratorJava() {
        return effectStyles.iteratorJava();
    }

    @Override
    public final int size() {
        return effectStyles.size();
    }

    @Override
    public final void copyTo(Array dst, int start) {
        effectStyles.copyTo(dst, start);
    }

    /**
     * Reports itself as unsynchronized and uses itself as the sync root.
     */
    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final Object getSyncRoot() {
        return this;
    }

    /**
     * A null value is a no-op. Any other value must be an EffectStyleCollectionData, or the cast
     * fails. The list is resized in place: with 3 entries here and 2 in the source, removeRange(2,
     * 1) drops the last one. With 1 entry here and 3 in the source, index 0 is cleared and reused
     * while indexes 1 and 2 are appended.
     */
    final void copyFrom(IMarker value) {
        if (value == null) {
            return;
        }

        EffectStyleCollectionData data = (EffectStyleCollectionData) value;
        if (effectStyles.size() > data.effectStyles.size()) {
            effectStyles.removeRange(data.effectStyles.size(), effectStyles.size() - data.effectStyles.size());
        }

        for (int i = 0; i < data.effectStyles.size(); i++) {
            // i can equal size only when the list is shorter than the source, so this appends
            // exactly one container per missing slot.
            if (i == effectStyles.size()) {
                effectStyles.addItem(new EffectStyleContainer());
            } else {
                ((EffectStyleContainer) effectStyles.get_Item(i)).clear();
            }

            ((EffectStyleContainer) effectStyles.get_Item(i)).copyFrom((IMarker) ((EffectStyleContainer) data.effectStyles.get_Item(i)));
        }
    }

    @Override
    void copyFrom(IMarker value, EffectStyleCollection formatItem) {
        copyFrom(value);
        setFromCollection(formatItem);
    }

    /**
     * Uses the same trim, clear-and-reuse and append pattern as copyFrom, but fills each container
     * from the collection's EffectStyle.
     */
    final void setFromCollection(EffectStyleCollection effectCollection) {
        if (effectStyles.size() > effectCollection.size()) {
            effectStyles.removeRange(effectCollection.size(), effectStyles.size() - effectCollection.size());
        }

        for (int i = 0; i < effectCollection.size(); i++) {
            if (i == effectStyles.size()) {
                effectStyles.addItem(new EffectStyleContainer());
            } else {
                ((EffectStyleContainer) effectStyles.get_Item(i)).clear();
            }

            EffectStyleContainer effEff = ((EffectStyleContainer) effectStyles.get_Item(i));
            ((ThreeDFormatEffective) effEff.getThreeDFormat()).material = 0;
            ((ThreeDFormatEffective) effEff.getThreeDFormat()).revision = 0;
            effEff.setFromStyle((EffectStyle) effectCollection.get_Item(i));
        }
    }

    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor fillDescriptor) {
        // Calls applySlideData on each container in list order and disposes the iterator in
        // finally if it is IDisposable.
        Iterator effectStyleIterator = effectStyles.iterator();
        try {
            while (effectStyleIterator.hasNext()) {
                EffectStyleContainer effectStyleContainer = (EffectStyleContainer) effectStyleIterator.next();
                effectStyleContainer.applySlideData(slide, fillDescriptor);
            }
        } finally {
            if (TypeHelper.isInstanceOf(effectStyleIterator, IDisposable.class)) {
                ((IDisposable) effectStyleIterator).dispose();
            }
        }
    }

    /**
     * Returns false for null or a different count. Otherwise containers are compared pairwise with
     * equals at each index, so order matters.
     */
    @Override
    boolean isEqualTo(EffectStyleCollectionData val) {
        if (val == null) {
            return false;
        }
        if (effectStyles.size() != val.effectStyles.size()) {
            return false;
        }

        for (int i = 0; i < effectStyles.size(); i++) {
            if (!effectStyles.get_Item(i).equals(val.effectStyles.get_Item(i))) {
                return false;
            }
        }
        return true;
    }

}
