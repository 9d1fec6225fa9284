/*
 * Maps the function type codes 0, 2 and 3 to Sampled, Exponential and Stitching. fromCode throws
 * RuntimeException for any other code; fromName needs the exact constant name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

enum FunctionType 
{
    Sampled(0),
    Exponential(2),
    Stitching(3);

    int code;    

    public static FunctionType[] copyValues() 
    {
        return values().clone();
    }

    public static FunctionType fromName(String enumName) 
    {
        return FunctionType.valueOf(FunctionType.class, enumName);            
    }

    FunctionType(int code)
    {
        this.code = code;
    }

    public static FunctionType fromCode(int code)
    {
        switch(code) 
    	{
    		case 0: 
    			return Sampled;
            case 2: 
            	return Exponential;
            case 3: 
            	return Stitching;
            default: 
            	throw new RuntimeException("Function of type " + code + " is not supported.");                
        }            
    }
}
