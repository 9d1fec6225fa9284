/*
 * Abstract base type that declares no members for its subclasses.
 */
package com.belvovio.signature.internal.slides;

abstract class ValueBase {
}
