/*
 * Builds and keeps one effective line format per entry of a LineFormatCollection, each first set
 * to fixed defaults and then overlaid by readFormat with the source entry. Entries are reused
 * rather than replaced on refresh: copyStateFrom and resetFrom trim surplus items, append blank
 * ones as needed and call hasThemeChanged on the ones kept. applyLocalData runs the copy and then
 * the reset, and applySlideData hands a slide and fill descriptor to every entry. Read access goes
 * through an indexer, two enumerators and collection-style members over the same list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

final class LineFormatEffectiveCollection extends FormatBase<LineFormatCollection, LineFormatEffectiveCollection> implements ILineFormatCollectionEffectiveData {
    /**
     * Stays index-aligned with the source collection after construction, resetFrom or
     * copyStateFrom.
     */
    private final List<ILineFormatEffectiveData> items = new List<ILineFormatEffectiveData>();

    /**
     * Starts with no entries; a later resetFrom or copyStateFrom fills them.
     */
    LineFormatEffectiveCollection() {
    }

    /**
     * A null or empty source yields an empty collection.
     */
    LineFormatEffectiveCollection(LineFormatCollection source) {
        if (source != null && source.size() > 0) {
            for (int i = 0; i < source.size(); i++) {
                LineFormatEffective effective = new LineFormatEffective((LineFormat) null);

                // The defaults are set before readFormat, so readFormat's values take precedence;
                // resetFrom repeats this same list.
                effective.fillFormat.type = 1;
                effective.fillFormat.getFillColor().setColorValue(ColorValue.white().copy());
                effective.fillFormat.getLineColor().foreColor.setColorValue(ColorValue.white().copy());
                effective.fillFormat.getLineColor().backColor.setColorValue(ColorValue.black().copy());
                effective.customDashPattern = null;
                effective.capStyle = 2;
                effective.style = 0;
                effective.alignment = 0;
                effective.joinStyle = 0;
                effective.miterLimit = 10;
                effective.beginArrowheadStyle = 0;
                effective.endArrowheadStyle = 0;
                effective.beginArrowheadLength = 1;
                effective.endArrowheadLength = 1;
                effective.beginArrowheadWidth = 1;
                effective.endArrowheadWidth = 1;

                effective.readFormat((LineFormat) source.get_Item(i));
                items.addItem(effective);
            }
        }
    }

    @Override
    public final ILineFormatEffectiveData get_Item(int index) {
        return items.get_Item(index);
    }

    @Override
    public final IGenericEnumerator<ILineFormatEffectiveData> iterator() {
        // Wraps a clone of the list's iterator in a converting enumerator whose conversion returns
        // each item unchanged, so callers advance the clone rather than the list's own iterator.
        return new com.belvovio.signature.internal.c.a.s.internal.functional.ConvertingEnumerator<>
                (items.iterator().Clone(),
                        new com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction() {
                            public ILineFormatEffectiveData convert(final ILineFormatEffectiveData value) {
                                return value;
                            }

                            @Override
                            public Object invoke(Object event) {
                                return convert((ILineFormatEffectiveData) event);
                            }
                        });
    }

    @Override
    public final IGenericEnumerator<ILineFormatEffectiveData> iteratorJava() {
        // Unlike iterator, returns the list's enumerator directly.
        return items.iteratorJava();
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final void copyTo(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray array, int index) {
        items.copyTo(array, index);
    }

    @Override
    public final boolean isSynchronized() {
        return false;
    }

    @Override
    public final Object getSyncRoot() {
        return this;
    }

    /**
     * The marker must be a LineFormatEffectiveCollection or the cast throws; null is ignored.
     * Example: with 3 items here and 2 in other, item 2 is removed and items 0 and 1 copy other's;
     * with 1 here, item 1 is appended blank before copying.
     */
    final void copyStateFrom(final IMarker marker) {
        if (marker == null) {
            return;
        }

        LineFormatEffectiveCollection other = (LineFormatEffectiveCollection) marker;

        if (items.size() > other.items.size()) {
            items.removeRange(other.items.size(), items.size() - other.items.size());
        }

        for (int i = 0; i < other.items.size(); i++) {
            if (i == items.size()) {
                items.addItem(new LineFormatEffective((LineFormat) null));
            } else {
                ((LineFormatEffective) items.get_Item(i)).hasThemeChanged();
            }
            ((LineFormatEffective) items.get_Item(i)).copyFrom((IMarker) (LineFormatEffective) other.items.get_Item(i));
        }
    }

    @Override
    void applyLocalData(final IMarker marker, final LineFormatCollection fillFormat) {
        // Order matters: resetFrom runs last, so the defaults and source values it writes override
        // what copyStateFrom copied for those fields.
        copyStateFrom(marker);
        resetFrom(fillFormat);
    }

    final void resetFrom(LineFormatCollection lineFormatCollection) {
        // Trims, then walks the source: an index equal to the current size means the list is one
        // short, so a blank entry is appended; entries already present are kept and told of a
        // theme change before being reset.
        if (items.size() > lineFormatCollection.size()) {
            items.removeRange(lineFormatCollection.size(), items.size() - lineFormatCollection.size());
        }

        for (int i = 0; i < lineFormatCollection.size(); i++) {
            if (i == items.size()) {
                items.addItem(new LineFormatEffective((LineFormat) null));
            } else {
                ((LineFormatEffective) items.get_Item(i)).hasThemeChanged();
            }

            LineFormatEffective effective = (LineFormatEffective) items.get_Item(i);

            effective.fillFormat.type = 1;
            effective.fillFormat.getFillColor().setColorValue(ColorValue.white().copy());
            effective.fillFormat.getLineColor().foreColor.setColorValue(ColorValue.white().copy());
            effective.fillFormat.getLineColor().backColor.setColorValue(ColorValue.black().copy());
            effective.customDashPattern = null;
            effective.capStyle = 2;
            effective.style = 0;
            effective.alignment = 0;
            effective.joinStyle = 0;
            effective.miterLimit = 10;
            effective.beginArrowheadStyle = 0;
            effective.endArrowheadStyle = 0;
            effective.beginArrowheadLength = 1;
            effective.endArrowheadLength = 1;
            effective.beginArrowheadWidth = 1;
            effective.endArrowheadWidth = 1;

            effective.readFormat((LineFormat) lineFormatCollection.get_Item(i));
        }
    }

    @Override
    void applySlideData(final IBaseSlide slide, final FillDescriptor fillDescriptor) {
        Iterator iterator = items.iterator();

        try {
            while (iterator.hasNext()) {
                LineFormatEffective item = (LineFormatEffective) iterator.next();
                item.applySlideData(slide, fillDescriptor);
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable, and does so even if an
            // item throws.
            if (TypeHelper.tryCast(iterator, IDisposable.class) != null) {
                ((IDisposable) iterator).dispose();
            }
        }

    }

    @Override
    boolean isEqual(LineFormatEffectiveCollection lineFormatEffectiveCollection) {
        if (lineFormatEffectiveCollection == null) {
            return false;
        }
        if (items.size() != lineFormatEffectiveCollection.items.size()) {
            return false;
        }
        int i = 0;
        while (i < items.size()) {
            if (!items.get_Item(i).equals(lineFormatEffectiveCollection.items.get_Item(i))) {
                return false;
            }
            i++;
        }
        return true;
    }
}
