package com.belvovio.signature.internal.c.a.a.g.iges;

interface FormatHandlers {
    /// <summary>
    /// Specific format-depended decoder for file fields.
    /// </summary>
    FieldDecoder getDecoder();

    /// <summary>
    /// Gets the parser of the global parameters for the discovered format.
    /// </summary>
    GlobalParameterParser getGlobalParser();
}
