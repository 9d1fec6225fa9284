/*
 * Declares read and write access to a raw byte buffer and to an array of PsdLayer items.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;

public interface ItemHolder
{
    byte[] getBytes();
    
    void setBytes(final byte[] bytes);
    
    PsdLayer[] getItems();
    
    void setItems(final PsdLayer[] items);
}
