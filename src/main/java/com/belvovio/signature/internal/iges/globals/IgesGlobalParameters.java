package com.belvovio.signature.internal.iges.globals;

/// <summary>
/// Interface describing section of the IGES file containing all global parameters applicable in the rest of the file.
/// This section contains general information about the file itself and the sender.
/// </summary>
public interface IgesGlobalParameters {
    /// <summary>
    /// Gets the field separator used in the IGES file.
    /// </summary>
    char getFieldSeparator();

    /// <summary>
    /// Gets the record delimiter used in the IGES file.
    /// </summary>
    char getRecordSeparator();

    /// <summary>
    /// Gets the version of the IGES standard used in the file.
    /// </summary>
    int getIgesVersion();
}
