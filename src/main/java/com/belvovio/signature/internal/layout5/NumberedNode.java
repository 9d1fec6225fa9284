package com.belvovio.signature.internal.layout5;

/**
 * A text property holder that also carries an integer value.
 */
class NumberedNode extends TextPropertyHolder
{
    /**
     * Starts at zero until setValue is called.
     */
    private int value;

    NumberedNode()
    {
        this.value = 0;
    }

    final int getValue()
    {
        return value;
    }

    final void setValue(int value)
    {
        this.value = value;
    }
}
