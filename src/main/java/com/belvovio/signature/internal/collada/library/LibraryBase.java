/*
 * Empty base class extended by the library types and the COLLADA root.
 */
package com.belvovio.signature.internal.collada.library;

public class LibraryBase
{
}
