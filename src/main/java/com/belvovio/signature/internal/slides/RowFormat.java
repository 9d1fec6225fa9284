/*
 * Row formatting for a single Row, reached through the inherited ek_2 field. Effective values come
 * from a cac object that is created on first request and refreshed on every request. The version
 * adds a fixed base of 1 to the owning table's version in unsigned 32-bit arithmetic, so any
 * change to the table's version also changes this format's version. The parent component is looked
 * up lazily and then cached.
 */
package com.belvovio.signature.internal.slides;

/**
 Represents row formatting.
*/
public class RowFormat extends DomObject<Row> implements IRowFormat, xf
{
    private IPresentationComponent component;

    /**
     Returns the effective row format properties.
    */
    @Override
    public final IRowFormatEffectiveData getEffective()
    {
        return getEffectiveDataCache();
    }

    final Row getRow()
    {
        return ek_2;
    }

    final Table getTable()
    {
        return getRow().l0();
    }

    RowFormat(Row row)
    {
        super(row);
        baseVersion = 1;
    }

    private final long baseVersion;
    private cac effectiveData;

    @Override
    public final long getVersion()
    {
        // Both parts are masked to unsigned 32 bits and the sum wraps around; for example, 1 +
        // 0xFFFFFFFF gives 0.
        return (baseVersion & 0xFFFFFFFFL) + (getTable().t9().getVersion() & 0xFFFFFFFFL)
                        & 0xFFFFFFFFL;
    }

    final cac getEffectiveDataCache()
    {
        // The cache object is built once, but l0(cac.class) runs on every call, including the
        // first.
        if (effectiveData == null)
        {
            effectiveData = new cac(this);
        }

        effectiveData.l0(cac.class);
        return effectiveData;
    }

    /**
     Returns the component parent of the object.
    */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent()
    {
        if (this.component == null)
        {
            // fpw.l0 fills the one-element array as an out-parameter. Because the lookup only runs
            // while component is null, a null result is retried on the next call.
            IPresentationComponent[] tempVar = new IPresentationComponent[] { this.component };
            fpw.l0(IPresentationComponent.class, ek_2, tempVar);
            this.component = tempVar[0];
        }
        return this.component;
    }
}
