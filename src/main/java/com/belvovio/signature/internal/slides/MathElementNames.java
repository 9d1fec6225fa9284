/*
 * Maps a math element to a short element tag. It tests the element's runtime type against a fixed
 * sequence of classes and returns the tag of the first match. Because the first match wins, an
 * element that is an instance of two tested classes gets the earlier tag. getTextElementName
 * always returns "t" whatever element it is given.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;

class MathElementNames
{
    public static String getElementName(IMathElement element)
    {
        if (TypeHelper.isInstance(element, MathAccent.class))
        {
            return "acc";
        }

        if (TypeHelper.isInstance(element, MathBar.class))
        {
            return "bar";
        }

        if (TypeHelper.isInstance(element, MathBox.class))
        {
            return "box";
        }

        if (TypeHelper.isInstance(element, MathGroupingCharacter.class))
        {
            return "groupChr";
        }

        if (TypeHelper.isInstance(element, MathBorderBox.class))
        {
            return "borderBox";
        }

        if (TypeHelper.isInstance(element, MathMatrix.class))
        {
            return "m";
        }

        if (TypeHelper.isInstance(element, MathDelimiter.class))
        {
            return "d";
        }

        if (TypeHelper.isInstance(element, MathArray.class))
        {
            return "eqArr";
        }

        if (TypeHelper.isInstance(element, MathFraction.class))
        {
            return "f";
        }

        if (TypeHelper.isInstance(element, MathFunction.class))
        {
            return "func";
        }

        // Only limits produce two tags: getUpperLimit true gives "limUpp", and false gives
        // "limLow".
        if (TypeHelper.isInstance(element, MathLimit.class))
        {
            return TypeHelper.cast(element, MathLimit.class)
                             .getUpperLimit() ? "limUpp" : "limLow";
        }

        // Both MathematicalText and MathTextElement map to "r".
        if (TypeHelper.isInstance(element, MathematicalText.class))
        {
            return "r";
        }

        if (TypeHelper.isInstance(element, MathNaryOperator.class))
        {
            return "nary";
        }

        if (TypeHelper.isInstance(element, MathRadical.class))
        {
            return "rad";
        }

        if (TypeHelper.isInstance(element, MathTextElement.class))
        {
            return "r";
        }

        if (TypeHelper.isInstance(element, MathSubscriptElement.class))
        {
            return "sSub";
        }

        if (TypeHelper.isInstance(element, MathSuperscriptElement.class))
        {
            return "sSup";
        }

        if (TypeHelper.isInstance(element, MathRightSubSuperscriptElement.class))
        {
            return "sSubSup";
        }

        if (TypeHelper.isInstance(element, MathLeftSubSuperscriptElement.class))
        {
            return "sPre";
        }

        // MathBlock is tested last, so every more specific type above takes precedence over it.
        if (TypeHelper.isInstance(element, MathBlock.class))
        {
            return "oMath";
        }

        // An element that matches none of the tests above throws instead of getting a default tag.
        throw new NotImplementedException();
    }

    public static String getTextElementName(final LabeledCount element)
    {
        // The argument is ignored.
        return "t";
    }
}
