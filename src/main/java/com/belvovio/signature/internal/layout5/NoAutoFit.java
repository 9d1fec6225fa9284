/*
 * Declares a final ShallowCopyable subclass that adds no members of its own.
 */
package com.belvovio.signature.internal.layout5;

final class NoAutoFit extends ShallowCopyable
{
}
