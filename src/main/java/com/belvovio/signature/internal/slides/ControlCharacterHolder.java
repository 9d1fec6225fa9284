/*
 * Supplies the PortionFormatHolder that applies to control characters.
 */
package com.belvovio.signature.internal.slides;

interface ControlCharacterHolder {
    PortionFormatHolder getControlCharacterProperties();
}
