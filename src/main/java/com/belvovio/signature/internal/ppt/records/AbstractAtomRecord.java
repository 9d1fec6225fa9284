package com.belvovio.signature.internal.ppt.records;

/**
 * The base class for atom records.
 */
public abstract class AbstractAtomRecord extends Record
{
    /**
     * Initializes a new instance of the {@link AbstractAtomRecord} class.
     *
     * @param id the id
     * @param version the version
     */
    AbstractAtomRecord(int id, byte version)
    {
        // The constructor is package-private, so only classes in this package can subclass it.
        super(id, version);
    }
}
