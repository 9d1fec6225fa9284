/*
 * Holds one order line: its id, offering code, quantity and an item list created with it. The id
 * is read and written through getSubscriptionId and setSubscriptionId, while setName stores the
 * offering code.
 */
package com.belvovio.signature.internal.purchase;

class Subscription 
{
    private long orderLineId;
    private String offeringCode;
    private ItemList items = new ItemList();
    private long quantity;

    public long getSubscriptionId() {
        return orderLineId;
    }

    public void setSubscriptionId(long value) {
        this.orderLineId = value;
    }

    public void setName(String value) {
        this.offeringCode = value;
    }

    public ItemList getItems() {
        return items;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long value) {
        this.quantity = value;
    }

    public Subscription() {
    }
}
