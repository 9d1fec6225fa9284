/*
 * Concrete value type adding nothing to AbstractValueType; CachedObject holds one as primaryValue.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.values;

public class NumericValueType extends AbstractValueType
{
}
