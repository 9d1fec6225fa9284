/*
 * Carries the formatting of a single table column and builds its effective formatting data on
 * demand. Its version adds a local counter to the version of the table's format container,
 * wrapping at 32 bits, so a change to either one changes the result. The nearest ancestor
 * presentation component is looked up once through ComponentFactory and then cached.
 */
package com.belvovio.signature.internal.slides;

public class ColumnFormat extends DomObject<Column> implements IColumnFormat, VersionedPresentationComponent {
    private IPresentationComponent parentComponent;
    private long version = 1;
    private TableColumnFormat effectiveFormat;

    ColumnFormat(Column column) {
        super(column);
    }

    @Override
    public final IColumnFormatEffectiveData getEffective() {
        return getEffectiveFormat();
    }

    final Column getColumn() {
        return this.owner;
    }

    final Table getTable() {
        return this.owner.getTable();
    }

    @Override
    public final long getVersion() {
        // For example, a local version of 1 and a container version of 0xFFFFFFFF sum to
        // 0x100000000, which the mask wraps to 0.
        return ((this.version & 0xFFFFFFFFL) + (getTable().getFormatContainer().getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
    }

    final TableColumnFormat getEffectiveFormat() {
        // The effective format is created on first use, and it is updated on every read.
        if (this.effectiveFormat == null) {
            this.effectiveFormat = new TableColumnFormat(this);
        }
        this.effectiveFormat.update(TableColumnFormat.class);
        return this.effectiveFormat;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // A null result is not cached as found: if no ancestor exists, the lookup runs again on
        // the next call.
        if (this.parentComponent == null) {
            IPresentationComponent[] localPresentationComponent = new IPresentationComponent[1];
            localPresentationComponent[0] = this.parentComponent;
            ComponentFactory.findAncestor(IPresentationComponent.class, this.owner, localPresentationComponent);
            this.parentComponent = localPresentationComponent[0];
        }
        return this.parentComponent;
    }
}
