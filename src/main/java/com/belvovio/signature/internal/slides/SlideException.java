/*
 * Exception carrying only a message, built on the library's own Exception type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

class SlideException extends Exception {
    public SlideException(String message) {

        super(message);
    }
}
