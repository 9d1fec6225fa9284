/*
 * Empty abstract base whose package-private constructor limits subclasses to this package.
 */
package com.belvovio.signature.internal.slides;

abstract class AbstractFormatBase {

    AbstractFormatBase() {
    }

}
