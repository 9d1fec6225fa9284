package com.belvovio.signature.internal.css.parser;

/**
 * Interface TermValue.
 */
public interface TermValue
{

    /**
     * Gets the type of the current term.
     * 
     * @return the current type
     */
    short getType();

    /**
     * Gets the next term.
     * 
     * @return the next term
     */
    TermValue getNextTerm();

    /**
     * Gets the operand term.
     * 
     * @return the operand term
     */
    TermValue getOperand();

    /**
     * Gets the secondary term.
     * 
     * @return the secondary term
     */
    TermValue getSecondary();

    /**
     * Gets the integer value.
     * 
     * @return the integer value
     */
    int getIntValue();

    /**
     * Gets the float value.
     * 
     * @return the float value
     */
    float getFloatValue();

    /**
     * Gets the string value.
     * 
     * @return the string value
     */
    String getStringValue();

    /**
     * Gets the previous term.
     * 
     * @return the previous term
     */
    TermValue getPrevious();

    /**
     * Gets the unit text.
     * 
     * @return the unit text
     */
    String getUnit();
}
