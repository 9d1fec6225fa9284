/*
 * Defines the storage entry kinds as int constants from 0 to 5. It also registers the same names
 * and values with EnumBase, so each registered name maps to its constant.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Types of storage entries.
 */
final class StorageType extends EnumBase
{
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(StorageType.class, Integer.class)
        {
            {
                addConstant("Invalid", 0L);
                addConstant("Storage", 1L);
                addConstant("Stream", 2L);
                addConstant("LockBytes", 3L);
                addConstant("Property", 4L);
                addConstant("Root", 5L);
            }
        });
    }

    public static final int Invalid = 0;
    public static final int Storage = 1;
    public static final int Stream = 2;
    public static final int LockBytes = 3;
    public static final int Property = 4;
    public static final int Root = 5;

    /**
     * The constructor is private, so the type is used only through its constants.
     */
    private StorageType()
    {
    }

}
