/*
 * Base for types that hand out a copy of themselves through copy().
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractCopyable
{
	abstract AbstractCopyable copy();
}
