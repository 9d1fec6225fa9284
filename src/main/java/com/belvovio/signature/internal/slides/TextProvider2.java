/*
 * Declares a single-method contract for objects that expose their text as a string.
 */
package com.belvovio.signature.internal.slides;

interface TextProvider2 {
    String getText();
}
