/*
 * Concrete value type adding nothing to AbstractValueType; CachedObject holds one as
 * secondaryValue.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.values;

public class PlainValueType extends AbstractValueType
{
}
