/*
 * Declares four callbacks, for the open, close, text and empty cases, each given an EvalContext
 * and a CellAddressing definition and returning nothing.
 */
package com.belvovio.signature.internal.shapes4;

interface ElementHandler2
{
    void handleOpen(final EvalContext context, final CellAddressing elementDef);
    
    void handleClose(final EvalContext context, final CellAddressing elementDef);
    
    void handleText(final EvalContext context, final CellAddressing elementDef);
    
    void handleEmpty(final EvalContext context, final CellAddressing elementDef);
}
