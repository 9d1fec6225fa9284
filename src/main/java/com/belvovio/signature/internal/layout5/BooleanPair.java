/*
 * Plain holder for two mutable boolean flags with no behavior of its own.
 */
package com.belvovio.signature.internal.layout5;

final class BooleanPair
{
	boolean firstFlag;
	boolean secondFlag;
}
