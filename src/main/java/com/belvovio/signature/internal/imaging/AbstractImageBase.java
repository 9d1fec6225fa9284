/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.belvovio.signature.internal.imaging;

public abstract class AbstractImageBase {

}
