package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

/// <summary>
/// Tab-stop definition
/// </summary>
final class TabStop extends FormatBase<Tab, TabStop> implements ITabEffectiveData
{
    private double position;
    private int alignment;

    /// <summary>
    /// Creates an empty tab
    /// </summary>
    TabStop() {
        // NaN marks a tab whose position has not been set.
        position = Double.NaN;
        alignment = 0;
    }

    /// <summary>
    /// Initialize tab with data provided
    /// </summary>
    /// <param name="data">The data source</param>
    TabStop(Tab data) {
        // Defaults are set first and then overwritten from data.
        this();
        position = data.getPosition();
        alignment = data.getAlignment();
    }

    //      ITabEffectiveData implementation 

    /// <summary>
    /// Gets the tab position
    /// </summary>
    @Override
    public final double getPosition() {
        return position;
    }

    /// <summary>
    /// Gets the tab alignment
    /// </summary>
    @Override
    public final int getAlignment() {
        return alignment;
    }

    //      IComparable implementation 

    /// <summary>
    /// Compares this instance with tab <c>data</c> supplied.
    /// </summary>
    /// <param name="data">Tab to compare</param>
    /// <returns>-1, 0, 1 as for IComparator</returns>
    @Override
    public final int compareTo(Object data)
    {
        // The argument must be a Tab. Only positions are compared, so tabs at the same position
        // with different alignments compare as 0.
        return DoubleUtils.compare(getPosition(), ((Tab)data).getPosition());
    }

    //        FormatBase<TabStop> implementation 

    /// <summary>
    /// Copy the data from the <c>other</c> Mark.
    /// </summary>
    /// <param name="other">Source mark to copy the data from.</param>
    final void copyFrom(IMarker other)
    {
        // other must be a TabStop, or the cast throws ClassCastException.
        TabStop source = (TabStop) other;
        position = source.position;
        alignment = source.alignment;
    }

    @Override
    void initFrom(IMarker other, Tab data)
    {
        // The values copied from other are then replaced by those from data, so data always
        // decides the result.
        copyFrom(other);
        position = data.getPosition();
        alignment = data.getAlignment();
    }

    /// <summary>
    /// Test if this mark is equal to another
    /// </summary>
    /// <param name="other">Other mark to compare</param>
    /// <returns><c>true</c> if the given TabStop are equal</returns>
    @Override
    boolean isEqualTo(TabStop other) {
        // A null other is never equal. Positions are compared with PptHelper.doubleEquals rather
        // than ==.
        return other != null &&
                PptHelper.doubleEquals(position, other.position) &&
                alignment == other.alignment;
    }
}
