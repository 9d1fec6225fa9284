/*
 * Maps FormulaValue objects, with an overload that takes a boolean flag.
 */
package com.belvovio.signature.internal.shapes4;

interface Transformer extends LayoutCallback
{
    FormulaValue transform(FormulaValue val);
    
    FormulaValue transform(FormulaValue val, boolean windX);
}
