/*
 * Final class with no fields or methods of its own.
 */
package com.belvovio.signature.internal.layout5;

final class EmptyHolder
{
}
