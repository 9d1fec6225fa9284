package com.belvovio.signature.internal.c.a.a.g.iges;

public interface FieldDecoder {
    /// <summary>
    /// Determines whether the specified field is empty
    /// </summary>
    /// <param name="intermediate">Temporary representation of the file section in some layout.</param>
    /// <param name="fieldNumber">Number of the field to get from IGES file.</param>
    /// <param name="trimWhitespaces">Determines whether white spaces should be counted as empty field value.</param>
    /// <returns>True if the field is empty.</returns>
    boolean isFieldEmpty(IntermediateForm intermediate, int fieldNumber, boolean trimWhitespaces);

    /// <summary>
    /// Gets the string value of the specified field. Field number should be from 0 to total field number of the specified record.
    /// </summary>
    /// <param name="intermediate">Temporary representation of the file section in some layout.</param>
    /// <param name="fieldNumber">Number of the field to get from IGES file.</param>
    /// <returns>The value of the specified field</returns>
    String getStringField(IntermediateForm intermediate, int fieldNumber);

    /// <summary>
    /// Gets the integer value of the specified field. Field number should be from 0 to total field number of the specified record.
    /// </summary>
    /// <param name="intermediate">Temporary representation of the file section in some layout.</param>
    /// <param name="fieldNumber">Number of the field to get from IGES file.</param>
    /// <returns>The value of the specified field converted to integer.</returns>
    int getIntField(IntermediateForm intermediate, int fieldNumber);

    /// <summary>
    /// Gets the <see cref="double"/> value of the specified field. Field number should be from 0 to total field number of the specified record.
    /// </summary>
    /// <param name="intermediate">Temporary representation of the file section in some layout.</param>
    /// <param name="fieldNumber">Number of the field to get from IGES file.</param>
    /// <returns>The value of the specified field converted to double.</returns>
    double getRealField(IntermediateForm intermediate, int fieldNumber);

    /// <summary>
    /// <b>Special method for parser internal processing</b>  - Unpacks strings from one compressed string according to underlying intermediate format.
    /// </summary>
    /// <param name="str">Compressed strings.</param>
    /// <returns>Unpacked strings array.</returns>
    String[] unpackStrings(String str);
}
