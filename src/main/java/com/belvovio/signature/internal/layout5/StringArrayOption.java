/*
 * An option holding a string array. A deep copy gives the copy its own array, so replacing
 * elements in one does not affect the other; the strings themselves are shared.
 */
package com.belvovio.signature.internal.layout5;

final class StringArrayOption extends EffectStyleRef
{
        private String[] values;
        
    final ColorContainer deepCopy()
    {
        StringArrayOption optionCopy = (StringArrayOption)super.deepCopy();
        
        // When values is null, the copy keeps whatever super.deepCopy gave it.
        if (values != null)
        {
            optionCopy.values = new String[values.length];
            
            for (int i = 0; i < values.length; i++)
            {
                optionCopy.values[i] = values[i];
            }
        }
        return optionCopy;
    }
        
        final String[] getValues()
        {
            return values;
        }
        
        /**
         * Stores the caller's array itself, not a copy, so the caller and this option share it
         * until a deep copy is made.
         */
        final void setValues(String[] value)
        {
            values = value;
        }
    }
