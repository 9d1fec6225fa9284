/*
 * Holds an amount and a unit string, plus a SubscriptionPlanList created with the record. The
 * getCurrency and setCurrency pair reads and writes the unit field.
 */
package com.belvovio.signature.internal.purchase;

class UsageRecord 
{
    private SubscriptionPlanList entries = new SubscriptionPlanList();
    private long amount;
    private String unit;

    public SubscriptionPlanList getEntries() {
        return entries;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long value) {
        this.amount = value;
    }

    public String getCurrency() {
        return unit;
    }

    public void setCurrency(String name) {
        this.unit = name;
    }

    public UsageRecord() {
    }
}
