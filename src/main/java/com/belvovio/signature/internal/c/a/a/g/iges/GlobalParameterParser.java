package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.iges.globals.IgesGlobalParameters;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

interface GlobalParameterParser {
    /// <summary>
    /// Parses global parameters and returns appropriate structure according to the format.
    /// </summary>
    /// <param name="fileReader">File reader delegate.</param>
    /// <param name="partialLoad">True if document should be loaded partially (only needed metadata).</param>
    /// <param name="decoder">File fields decoder.</param>
    /// <returns>Global parameters structure according to the format.</returns>
    IgesGlobalParameters parseGlobalParameters(IgesFileReader fileReader, boolean partialLoad, FieldDecoder decoder,
                                                            IDictionary2<Integer, IntermediateForm> sectionFormsA,
                                                            IDictionary2<Integer, IntermediateForm> sectionFormsB,
                                                            IDictionary2<Integer, IntermediateForm> sectionFormsC);
}
