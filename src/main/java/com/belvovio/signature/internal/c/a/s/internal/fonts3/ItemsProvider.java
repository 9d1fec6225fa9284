/*
 * Supplies an array of FontDescriptor items to its callers.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public interface ItemsProvider {
    FontDescriptor[] getItems();
}
