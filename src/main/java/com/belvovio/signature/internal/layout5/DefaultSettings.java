/*
 * Singleton table of default values, stored under integer keys 0 to 19 through the inherited set
 * method when the class loads.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultSettings extends DefaultsBase
{
    /**
     * The instance is created eagerly when the class loads, so every getInstance caller receives
     * this one shared table.
     */
    private static DefaultSettings INSTANCE = new DefaultSettings();

    private DefaultSettings()
    {
        set(0, 0);
        set(1, Boolean.FALSE);
        set(2, Boolean.FALSE);
        set(3, 1);
        set(4, 0);
        set(5, Boolean.FALSE);
        set(6, Boolean.FALSE);
        set(7, Boolean.FALSE);
        set(8, new Angle());
        set(9, Boolean.FALSE);
        set(10, 0);
        set(11, 0);
        set(12, 0);
        set(13, 0);
        set(14, 0);
        set(15, Boolean.FALSE);
        set(16, 91440);
        set(17, 45720);
        set(18, 91440);
        set(19, 45720);
    }

    static DefaultSettings getInstance()
    {
        return INSTANCE;
    }
}
