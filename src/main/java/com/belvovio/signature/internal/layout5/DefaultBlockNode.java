/*
 * Subclass of PlcfList whose only constructor passes zero to its superclass.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultBlockNode extends PlcfList
{
    DefaultBlockNode() {
        super(0);
    }
}
