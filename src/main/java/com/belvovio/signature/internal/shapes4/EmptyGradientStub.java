/*
 * Declares an empty package-private class with no declared members.
 */
package com.belvovio.signature.internal.shapes4;

class EmptyGradientStub
{
}
