/*
 * Abstract base whose subclasses each write their output to a TextSink.
 */
package com.belvovio.signature.internal.layout5;

abstract class StyleSetterBase {
    StyleSetterBase() {
    }

    abstract void write(TextSink sink);
}
