/*
 * Empty class with no fields or methods of its own.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.operands;

public class BeginTextOperator
{
}
