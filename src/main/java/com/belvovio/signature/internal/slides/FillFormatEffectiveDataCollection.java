/*
 * Holds one effective fill entry for each fill format in a FillFormatCollection. Each entry is
 * resolved by seeding an EffectiveFillFormat with defaults (type 1, rotate-with-shape 1, default
 * fore and back colours, gradient direction 0) and then applying the source format over them.
 * Reassignment reuses the list: surplus tail entries are trimmed, missing ones are appended, and
 * reused ones are given hasThemeChanged before being overwritten. Indexing, enumeration and
 * copying delegate to the list. applySlideData pushes slide data into every entry, and equalsItems
 * compares entries pairwise in order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

final class FillFormatEffectiveDataCollection extends FormatBase<FillFormatCollection, FillFormatEffectiveDataCollection> implements IFillFormatCollectionEffectiveData
{
    /**
     * Non-null after either constructor. It is package-visible, so assignFrom can read another
     * instance's list directly.
     */
    List<IFillFormatEffectiveData> items;

    FillFormatEffectiveDataCollection() {
        this.items = new List<IFillFormatEffectiveData>();
    }

    FillFormatEffectiveDataCollection(final FillFormatCollection format) {
        // A null or empty source gives an empty list, not a null one.
        if (format == null || format.size() <= 0) {
            this.items = new List<IFillFormatEffectiveData>();
            return;
        }
        this.items = new List<IFillFormatEffectiveData>();
        for (int i = 0; i < format.size(); ++i) {
            // Defaults are set before applyFormat, so anything the source format leaves undefined
            // keeps these values. The getPictureFill result is discarded and the call is kept only
            // for its effect.
            final EffectiveFillFormat ef = new EffectiveFillFormat((FillFormat)null);
            ef.fillType = 1;
            ef.rotateWithShape = 1;
            ef.getSolidFill().setColor(ColorValue.getDefaultForeColor().toColor());
            ef.getPatternFill().foreColor.setColor(ColorValue.getDefaultForeColor().toColor());
            ef.getPatternFill().backColor.setColor(ColorValue.getDefaultBackColor().toColor());
            ef.getGradientFill().direction = 0;
            ef.getPictureFill();
            ef.applyFormat((FillFormat)format.get_Item(i));
            this.items.addItem(ef);
        }
    }

    @Override
    public final IFillFormatEffectiveData get_Item(final int index) {
        return this.items.get_Item(index);
    }

    @Override
    public final IGenericEnumerator<IFillFormatEffectiveData> iterator() {
        return this.items.iterator();
    }

    @Override
    public final IGenericEnumerator<IFillFormatEffectiveData> iteratorJava() {
        return this.items.iteratorJava();
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final void copyTo(final SystemArray array, final int index) {
        this.items.copyTo(array, index);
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
     * Makes this list mirror the source's entries. For example, with 5 entries here and 3 in
     * source, indexes 3 and 4 are removed first and 0 to 2 are updated. With 2 here and 3 in
     * source, index 2 is appended when i reaches the size. A source of any other IMarker type
     * throws ClassCastException.
     */
    final void assignFrom(final IMarker source) {
        if (source == null) {
            return;
        }
        final FillFormatEffectiveDataCollection src = (FillFormatEffectiveDataCollection)source;
        if (this.items.size() > src.items.size()) {
            this.items.removeRange(src.items.size(), this.items.size() - src.items.size());
        }
        for (int i = 0; i < src.items.size(); ++i) {
            // After trimming, i can equal the size only when this list is shorter. One append per
            // missing index therefore keeps the indexes aligned with the source.
            if (i == this.items.size()) {
                this.items.addItem(new EffectiveFillFormat((FillFormat)null));
            }
            else {
                ((EffectiveFillFormat)this.items.get_Item(i)).hasThemeChanged();
            }
            ((EffectiveFillFormat)this.items.get_Item(i)).applyEffective((IMarker)(EffectiveFillFormat)src.items.get_Item(i));
        }
    }

    @Override
    void assignFromCollection(final IMarker forMarker, final FillFormatCollection source) {
        // Copies the marker's effective values first. setFromCollection then resizes to the source
        // count and re-seeds each entry with defaults before applying the source, so source
        // decides the final count and values. source must be non-null.
        this.assignFrom(forMarker);
        this.setFromCollection(source);
    }

    final void setFromCollection(final FillFormatCollection source) {
        // Same trim-and-append sizing as assignFrom, but driven by the collection's size.
        if (this.items.size() > source.size()) {
            this.items.removeRange(source.size(), this.items.size() - source.size());
        }
        for (int i = 0; i < source.size(); ++i) {
            if (i == this.items.size()) {
                this.items.addItem(new EffectiveFillFormat((FillFormat)null));
            }
            else {
                ((EffectiveFillFormat)this.items.get_Item(i)).hasThemeChanged();
            }
            final EffectiveFillFormat ef = (EffectiveFillFormat)this.items.get_Item(i);
            ef.fillType = 1;
            ef.rotateWithShape = 1;
            ef.getSolidFill().setColor(ColorValue.getDefaultForeColor().toColor());
            ef.getPatternFill().foreColor.setColor(ColorValue.getDefaultForeColor().toColor());
            ef.getPatternFill().backColor.setColor(ColorValue.getDefaultBackColor().toColor());
            ef.getGradientFill().direction = 0;
            ef.getPictureFill();
            ef.applyFormat((FillFormat)source.get_Item(i));
        }
    }

    @Override
    void applySlideData(final IBaseSlide slide, final FillDescriptor fillDescriptor) {
        // The iterator is disposed in finally when it implements IDisposable, even if an entry
        // throws partway through.
        final Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                ((EffectiveFillFormat)iterator.next()).applySlideData(slide, fillDescriptor);
            }
        }
        finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }

    @Override
    boolean equalsItems(final FillFormatEffectiveDataCollection other) {
        // Returns false when the counts differ or any pair at the same index is unequal by equals.
        if (other == null) {
            return false;
        }
        if (this.items.size() != other.items.size()) {
            return false;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            if (!this.items.get_Item(i).equals(other.items.get_Item(i))) {
                return false;
            }
        }
        return true;
    }
}
