package com.belvovio.signature.internal.c.a.a.g.iges;

public interface IntermediateForm {
    /// <summary>
    /// Returns the total count of fields in this entity.
    /// </summary>
    int getFieldCount();
}
