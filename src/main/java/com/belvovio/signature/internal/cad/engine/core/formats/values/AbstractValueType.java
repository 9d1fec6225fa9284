/*
 * Abstract layer between ValueTypeBase and the concrete value types; it adds no members.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.values;

public abstract class AbstractValueType extends ValueTypeBase
{
}
