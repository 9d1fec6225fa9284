/*
 * Binds a text portion's font and vertical type, storing the font as an index into the font table
 * of the owning presentation. Each change invalidates the portion format when that format is a
 * PVIObject.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

class PortionFontBinding extends ValueBase {
    private byte verticalType;
    private IPortionFormat portionFormat;
    private IPresentationComponent component;
    private Nullable<Integer> fontIndex = new Nullable<Integer>();
    private FontDataSource fontTable;

    public PortionFontBinding(IPortionFormat portionFormat) {
        this.portionFormat = portionFormat;
        // getComponent reads portionFormat, so that field must be assigned before this call.
        this.fontTable = FontsManagerProvider.getFontsManager(this.getComponent());
    }

    public final byte getVerticalType() {
        return this.verticalType;
    }

    public final void setVerticalType(byte value) {
        // Notifies only on a real change; setting the same value does nothing.
        if (!PptHelper.floatEquals((float)this.verticalType, (float)value)) {
            this.verticalType = value;
            this.notifyChanged();
        }

    }

    public final IFontData getFont() {
        // No stored index means no font. The index is masked to its low 16 bits before the table
        // lookup.
        return !this.fontIndex.getHasValue() ? null : this.getFontTable().getEntry(this.fontIndex.getValue() & 0xffff).getFontData();
    }

    public final void setFont(IFontData value) {
        if (value != null) {
            // The font is registered under a key built from its name, and only the returned index
            // is kept. A null value clears the index. Both paths notify.
            this.fontIndex = new Nullable<Integer>(this.getFontTable().register(FontDataSource.createKey(value.getFontName()), value));
        } else {
            this.fontIndex = new Nullable<Integer>();
        }

        this.notifyChanged();
    }

    final IPresentationComponent getComponent() {
        if (this.component == null) {
            // The one-element array receives the ancestor found from the portion format. The
            // result is cached, and the lookup repeats on each call while it is still null.
            IPresentationComponent[] components = new IPresentationComponent[]{this.component};
            ComponentFactory.findAncestor(IPresentationComponent.class, (HierarchyNode)this.portionFormat, components);
            this.component = components[0];
        }

        return this.component;
    }

    final FontDataSource getFontTable() {
        return this.fontTable;
    }

    private void notifyChanged() {
        if (TypeHelper.isInstance(this.portionFormat, PVIObject.class)) {
            ((PVIObject)this.portionFormat).invalidate();
        }

    }
}
