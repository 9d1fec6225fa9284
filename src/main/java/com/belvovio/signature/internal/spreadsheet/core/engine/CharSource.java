/*
 * Declares a character supply that reports how many characters remain and reads them into a buffer
 * from an offset.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

interface CharSource {
    int remaining();

    int read(char[] b, int off);

}
