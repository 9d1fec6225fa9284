/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belvovio.signature.internal.slides;

class EmptyMarker {
}
