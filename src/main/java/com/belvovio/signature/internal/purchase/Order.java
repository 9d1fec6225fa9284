/*
 * Holds an order's id and name plus its list of subscription lines; the list is created with the
 * order and returned, not copied.
 */
package com.belvovio.signature.internal.purchase;

class Order 
{
    private long orderId;
    private String orderName;
    private SubscriptionList2 lines = new SubscriptionList2();

    public void setOrderId(long value) {
        this.orderId = value;
    }

    public void setOrderName(String name) {
        this.orderName = name;
    }

    public SubscriptionList2 getLines() {
        return lines;
    }

    public Order() {
    }
}
