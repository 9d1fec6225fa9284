/*
 * Declares an empty class with no fields or methods.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.misc;

public class Placeholder
{
}
