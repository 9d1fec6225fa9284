/*
 * Keeps the int values for tags 0 and 7 in its own fields and hands every other tag to
 * ParamCounters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class IntAttributeHolder extends ParamCounters
{
    private int valueZero;
    private int valueSeven;
    
    @Override
    int get(final byte tag) {
        // get and set split tags the same way, so a value set under tag 7 is read back from
        // valueSeven and never reaches the base class.
        switch (tag) {
            case 0: {
                return this.valueZero;
            }
            case 7: {
                return this.valueSeven;
            }
            default: {
                return super.get(tag);
            }
        }
    }
    
    @Override
    void set(final byte tag, final int value) {
        switch (tag) {
            case 0: {
                this.valueZero = value;
                break;
            }
            case 7: {
                this.valueSeven = value;
                break;
            }
            default: {
                super.set(tag, value);
                break;
            }
        }
    }
}
