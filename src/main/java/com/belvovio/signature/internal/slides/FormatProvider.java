/*
 * Supplies a MathLayoutBuilder holding format data through one getter.
 */
package com.belvovio.signature.internal.slides;

interface FormatProvider
    {
        MathLayoutBuilder getFormatData();
    }
