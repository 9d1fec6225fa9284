// Stand-in for the spreadsheet engine's CellsException (internal.shapes4): what the engine raises
// when a workbook cannot be opened or written, among others when its password is missing or wrong.
package com.belvovio.signature.internal.shapes4;

/** A failure of the spreadsheet engine; unchecked, like the runtime's exceptions. */
public class CellsException extends com.belvovio.signature.internal.c.a.ms.System.Exception {
    CellsException(String message) {
        super(message);
    }

    CellsException(String message, Throwable cause) {
        super(message, cause);
    }
}
