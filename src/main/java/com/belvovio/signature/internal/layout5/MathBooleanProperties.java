/*
 * Sets boolean and format properties of a math object by numeric id through the inherited
 * setProperty, and reports object type 5.
 */
package com.belvovio.signature.internal.layout5;

class MathBooleanProperties extends ChildNode {
    @Override
    final int getMathObjectType(){
        return 5;
    }

    final void setMathHidden(boolean value){
        setProperty(15140, value, value);
    }

    final void setMathFormat(AlignmentAttr value){
        setProperty(15150, value, (value != null));
    }

    final void setMathFlagA(boolean value){
        setProperty(15170, value, value);
    }

    final void setMathFlagB(boolean value){
        setProperty(15160, value, value);
    }

    /**
     * Turning this flag off also forces id 15140, the id setMathHidden writes, to false. Calling
     * setMathHidden(true) and then setMathFlagC(false) therefore leaves it false.
     */
    final void setMathFlagC(boolean value){
        setProperty(15130, value, value);
        if (!value) setProperty(15140, false, false);
    }
}
