package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents object record base class.
 */
public abstract class ObjectBase extends RootRecord
{
    /**
     * Update hook; does nothing by default.
     */
    void onUpdate(Object sender)
    {
    }
}
