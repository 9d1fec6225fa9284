/*
 * Gives the border-top-style name to the symbol-format behaviour inherited from
 * AbstractSymbolFormat.
 */
package com.belvovio.signature.internal.layout5;

final class BorderTopStyleProperty2 extends AbstractSymbolFormat
{
    BorderTopStyleProperty2() {
        super("border-top-style");
    }
}
