/*
 * Declares an empty public class that adds no fields or methods of its own.
 */
package com.belvovio.signature.internal.reflection;

public class ResourceStream
{
}
