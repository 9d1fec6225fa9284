/*
 * Entry record with one int amount, stored as given without range checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class IntBlock extends BaseEntry {
    public IntBlock(BaseRecord2 o) {
        super(o);
    }

    private int amount;
    public int getAmount() { return amount; }
    public void setAmount(int value) { amount = value; }
}
