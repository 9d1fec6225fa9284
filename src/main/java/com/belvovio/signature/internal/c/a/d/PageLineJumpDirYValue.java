/*
 * Holds named int constants and cannot be instantiated because of its private constructor;
 * UNDEFINED equals Integer.MIN_VALUE, which is what PageLineJumpDirY.isDefault requires.
 */
package com.belvovio.signature.internal.c.a.d;

    public final class PageLineJumpDirYValue
    {
        private PageLineJumpDirYValue()
        {
        }

        /** 
         DefaultLeft
        */
        public static final int DEFAULTLEFT = 0;
        /** 
         Left
        */
        public static final int LEFT = 1;
        /** 
         Right
        */
        public static final int RIGHT = 2;
        /** 
         Undefined
        */
        public static final int UNDEFINED = Integer.MIN_VALUE;
    }
