/*
 * Declares an empty class with no members or behaviour.
 */
package com.belvovio.signature.internal.layout5;

final class Placeholder
{
}
