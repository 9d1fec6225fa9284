/*
 * A mutable holder for a product item's numeric id and name, read and written through getters and
 * setters; both start unset.
 */
package com.belvovio.signature.internal.purchase;

class ItemRecord
{
    private long productId;
    private String name;

    public long getItemId() {
        return productId;
    }

    public void setItemId(long value) {
        this.productId = value;
    }

    public String getItemName() {
        return name;
    }

    public void setItemName(String name) {
        this.name = name;
    }

    public ItemRecord() {
    }
}
