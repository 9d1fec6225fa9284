package com.belvovio.signature.internal.codec.core.pd.internal.enums;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.EnumBase;

/**
* 
Specifies Comparison Operator. 
*/
public final class ComparisonOperator extends EnumBase
{

    /**
    * 
    Greater Than (GT). 
    */
    public static final int greaterThan = 0;

    /**
    * 
    Greater Than or Equal To (GE). 
    */
    public static final int greaterThanOrEqualTo = 1;

    /**
    * 
    Lesser Than (LT). 
    */
    public static final int lesserThan = 2;

    /**
    * 
    Lesser Than or Equal To(LE). 
    */
    public static final int lesserThanOrEqualTo = 3;

    /**
    * 
    Equal To (EQ). 
    */
    public static final int equalTo = 4;

    /**
    * 
    Not Equal To (NE). 
    */
    public static final int notEqualTo = 5;

    /**
     * Names registered here map to the same numbers as the fields above. Changing a field value
     * without its registration makes the two disagree.
     */
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(ComparisonOperator.class, Integer.class){
            {
                addConstant("GreaterThan", (long)0);
                addConstant("GreaterThanOrEqualTo", (long)1);
                addConstant("LesserThan", (long)2);
                addConstant("LesserThanOrEqualTo", (long)3);
                addConstant("EqualTo", (long)4);
                addConstant("NotEqualTo", (long)5);
            }
        });
    }
    /**
     * Only a holder of int constants; never instantiated.
     */
    private ComparisonOperator()
    {
    }

}
