/*
 * Declares an empty abstract base type that has no members of its own.
 */
package com.belvovio.signature.internal.slides;

abstract class AbstractChartElement {
}
