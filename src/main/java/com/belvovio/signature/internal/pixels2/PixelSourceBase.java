/*
 * Declares an empty abstract base class with no members.
 */
package com.belvovio.signature.internal.pixels2;

public abstract class PixelSourceBase {

}
