/*
 * Passes the property name "border-left-style" to AbstractSymbolFormat and adds nothing else.
 */
package com.belvovio.signature.internal.layout5;

final class BorderLeftStyle2 extends AbstractSymbolFormat
{
    BorderLeftStyle2()
    {
        super("border-left-style");
    }
}
