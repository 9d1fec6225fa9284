/*
 * Plain holder for one math object's settings: five ColorReference values, three ints and a text
 * string. Each has a getter and a setter that store and return the value as given, with no checks,
 * copying or change tracking.
 */
package com.belvovio.signature.internal.layout5;

final class MathProperties
{
    private ColorReference leftDelimiter;
    
    /**
     * Starts at 0. The reference fields and text start null and the other ints start at 0 until
     * set.
     */
    private int type = 0;
    
    private ColorReference separatorChar;
    
    private int argumentCount;
    
    private ColorReference rightDelimiter;
    
    private int spacing;
    
    private ColorReference upperLimit;
    
    private ColorReference lowerLimit;
    
    private String text;

    final ColorReference getLeftDelimiter (  ) 
    {
        return leftDelimiter;
    }
    final void setLeftDelimiter ( ColorReference value ) 
    {
        leftDelimiter = value;
    }
    
    final int getType (  ) 
    {
        return type;
    }
    final void setType ( int value ) 
    {
        type = value;
    }
    
    final ColorReference getSeparatorChar (  ) 
    {
        return separatorChar;
    }
    final void setSeparatorChar ( ColorReference value ) 
    {
        separatorChar = value;
    }
    
    final int getArgumentCount (  ) 
    {
        return argumentCount;
    }
    final void setArgumentCount ( int value ) 
    {
        argumentCount = value;
    }
    
    final ColorReference getRightDelimiter (  ) 
    {
        return rightDelimiter;
    }
    final void setRightDelimiter ( ColorReference value ) 
    {
        rightDelimiter = value;
    }
    
    final int getSpacing (  ) 
    {
        return spacing;
    }
    final void setSpacing ( int value ) 
    {
        spacing = value;
    }
    
    final ColorReference getUpperLimit (  ) 
    {
        return upperLimit;
    }
    final void setUpperLimit ( ColorReference value ) 
    {
        upperLimit = value;
    }
    
    final ColorReference getLowerLimit (  ) 
    {
        return lowerLimit;
    }
    final void setLowerLimit ( ColorReference value ) 
    {
        lowerLimit = value;
    }
    
    final String getText (  ) 
    {
        return text;
    }
    final void setText ( String value ) 
    {
        text = value;
    }
}
