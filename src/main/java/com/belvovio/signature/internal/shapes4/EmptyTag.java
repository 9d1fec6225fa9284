/*
 * Declares a class with no fields or methods, so instances carry only their type.
 */
package com.belvovio.signature.internal.shapes4;

class EmptyTag
{
}
