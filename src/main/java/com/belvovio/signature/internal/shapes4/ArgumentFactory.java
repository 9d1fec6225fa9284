/*
 * Declares six overloads that each build an ArgumentBase from a kind byte and an EvalContext, with
 * a number, StringValue, boolean, ErrorValue, CellValue or no payload.
 */
package com.belvovio.signature.internal.shapes4;

interface ArgumentFactory {
    ArgumentBase create(byte kind, double value, EvalContext evalContext);

    ArgumentBase create(byte kind, StringValue stringValue, EvalContext evalContext);

    ArgumentBase create(byte kind, boolean value, EvalContext evalContext);

    ArgumentBase create(byte kind, ErrorValue errorValue, EvalContext evalContext);

    ArgumentBase create(byte kind, EvalContext evalContext);

    ArgumentBase create(byte kind, CellValue cellValue, EvalContext evalContext);
}
