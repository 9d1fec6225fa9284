/*
 * Named int constants with a private constructor, so no instance can exist; UNDEFINED is
 * Integer.MIN_VALUE, the value that PageLineJumpDirX.isDefault requires.
 */
package com.belvovio.signature.internal.c.a.d;

    public final class PageLineJumpDirXValue
    {
        private PageLineJumpDirXValue()
        {
        }

        /** 
         DefaultUp
        */
        public static final int DEFAULT_UP = 0;
        /** 
         Up
        */
        public static final int UP = 1;
        /** 
         Down
        */
        public static final int DOWN = 2;
        /** 
         Undefined
        */
        public static final int UNDEFINED = Integer.MIN_VALUE;
    }
