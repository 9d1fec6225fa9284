/*
 * Declares a holder that exposes its item list and can produce a copy of itself.
 */
package com.belvovio.signature.internal.layout5;

interface StyleHolder {
    ObjectList getItems();

    StyleHolder copy();
}
