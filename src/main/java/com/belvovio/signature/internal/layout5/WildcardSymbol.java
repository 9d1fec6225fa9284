/*
 * A CharMarker fixed to the asterisk character, with nothing added.
 */
package com.belvovio.signature.internal.layout5;

final class WildcardSymbol extends CharMarker
{
    WildcardSymbol()
    {
        super('*');
    }
}
