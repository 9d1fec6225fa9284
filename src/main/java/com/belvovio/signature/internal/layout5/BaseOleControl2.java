/*
 * Abstract Forms2OleControl base whose one-argument constructor passes a null property map.
 */
package com.belvovio.signature.internal.layout5;

abstract class BaseOleControl2 extends Forms2OleControl
{
    BaseOleControl2(final String s) {
        this(s, null);
    }
    
    BaseOleControl2(final String s, final PropertyMap map) {
        super(s, map);
    }
}
