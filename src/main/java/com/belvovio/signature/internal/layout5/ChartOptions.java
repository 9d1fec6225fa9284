package com.belvovio.signature.internal.layout5;

/**
 * Chart object locking options.
 */
final class ChartOptions extends AbstractValueAccessor
{
    //region Constructor
    public ChartOptions(StyleProperties2 props)
    {
        // Values are read by slot index; unboxing throws if the slot holds null.
        super(props);
    }
    //endregion

    //region Properties
    /**
     * Gets object size.
     */
    final int getSize() { return (Integer) getValueAt(6); }

    /**
     * Gets a value indicating whether object is visible.
     */
    final boolean isVisible() { return (Boolean) getValueAt(7); }

    /**
     * Gets a value indicating whether user can modify the object.
     */
    final boolean isLocked() { return (Boolean) getValueAt(8); }

    /**
     * Gets an object title.
     */
    public final String getTitle() { return (String) getValueAt(9); }
    //endregion

    /**
     * Gets an index of the object.
     */
    final int getOrder() { return (Integer) getValueAt(30); }
}
