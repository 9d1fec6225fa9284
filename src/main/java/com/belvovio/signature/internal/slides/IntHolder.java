package com.belvovio.signature.internal.slides;

///<summary>
///Holds an integer value.
///</summary>
class IntHolder
{
    /**
     * Mutable int wrapper; the value starts at zero until set.
     */
    private int value = 0;

    ///<summary>
    ///Gets or sets the value.
    ///</summary>
    int getValue()
    {
        return value;
    }
    void setValue(int value)
    {
        this.value = value;
    }

}
