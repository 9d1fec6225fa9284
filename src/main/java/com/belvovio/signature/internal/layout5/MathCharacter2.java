/*
 * Child node reporting math object type 15, whose character, position and spacing are int-keyed
 * properties read with getValueOrDefault and written with setOrRemove.
 */
package com.belvovio.signature.internal.layout5;

final class MathCharacter2 extends ChildNode
{
    @Override
    final int getMathObjectType()
    {
        return 15;
    }

    final char getCharacter()
    {
        Object obj = getValueOrDefault(15280);
        return (Character) obj;
    }

    final void setCharacter(char value)
    {
        // Each setter passes a flag that is false only when the value equals a fixed value: a set
        // character, position 1 or spacing 0.
        setOrRemove(15280, (Character) Character.valueOf(value), value != '\u23df');
    }

    final int getPosition()
    {
        Object obj = getValueOrDefault(15290);
        return (Integer) obj;
    }

    final void setPosition(int value)
    {
        setOrRemove(15290, (Integer) (Object) value, value != 1);
    }

    final int getSpacing()
    {
        Object obj = getValueOrDefault(15300);
        return (Integer) obj;
    }

    final void setSpacing(int value)
    {
        setOrRemove(15300, (Integer) (Object) value, value != 0);
    }


}
