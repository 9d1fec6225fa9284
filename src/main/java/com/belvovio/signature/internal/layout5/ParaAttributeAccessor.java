/*
 * Reads, sets, removes and clears paragraph attributes by integer key, with direct, inherited and
 * general lookups.
 */
package com.belvovio.signature.internal.layout5;

interface ParaAttributeAccessor {
    Object getDirectParaAttr(int key);

    Object getDirectParaAttr(int key, int variant);

    Object fetchInheritedParaAttr(int key);

    Object fetchParaAttr(int key);

    void setParaAttr(int key, Object value);

    void removeParaAttr(int key);

    void clearParaAttrs();
}
