/*
 * A node that holds a list of tokens, built with 2 as its first super argument and either with or
 * without a reference count. A null list marks the node as cleared. clear empties the list before
 * dropping it, so anyone else holding that list sees it empty. matches requires the base match, a
 * list still present and the very same list object in the other node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

final class TokenListNode extends Node2 {
    private GenericList<Token> items;

    TokenListNode(int type, GenericList<Token> items) {
        super(2, type);
        this.items = items;
    }

    TokenListNode(int type, byte refCount, GenericList<Token> items) {
        super(2, type, refCount);
        this.items = items;
    }

    GenericList<Token> getItems() {
        return items;
    }

    void setItems(GenericList<Token> items) {
        this.items = items;
    }

    @Override
    boolean isCleared() {
        return items == null;
    }

    @Override
    void clear() {
        items.clear();
        items = null;
    }

    @Override
    boolean matches(Node2 other, boolean strict) {
        if (!super.matches(other, strict)) {
            return false;
        }

        if (items == null) {
            return false;
        }

        TokenListNode candidate = TypeConverter.tryCast(other, TokenListNode.class);
        // Compares list identity, not contents, so two nodes with equal but separate token lists
        // do not match.
        return candidate != null && items == candidate.items;
    }
}
