/*
 * An empty class with no fields or methods.
 */
package com.belvovio.signature.internal.util;

public class ReservedMarker
{
}
