package com.belvovio.signature.internal.c.a.a.g.iges;

interface AsciiIntermediateForm extends IntermediateForm {
    /// <summary>
    /// Gets a value of entity field by it number.
    /// </summary>
    /// <param name="fieldNumber">Number of the field. The first is zero.</param>
    /// <returns>The value of the specified field.</returns>
    String getField(int fieldNumber);
}
