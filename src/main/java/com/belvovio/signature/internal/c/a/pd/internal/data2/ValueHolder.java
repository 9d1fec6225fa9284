/*
 * Mutable holder of an offset and length, a decimal amount, three strings and an enabled flag,
 * each exposed through a plain getter and setter with no checks. A new instance has offset and
 * length 0, enabled false, and null amount and strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data2;

import java.math.BigDecimal;

class ValueHolder {

    private long offset;
    private long length;
    /**
     * BigDecimal keeps the amount exact, but it stays null until set, so readers must handle a
     * missing amount.
     */
    private BigDecimal amount;
    private String name;
    private String label;
    private String text;
    private boolean enabled;

    public ValueHolder() {
    }



    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
