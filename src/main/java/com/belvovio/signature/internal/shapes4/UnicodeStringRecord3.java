/*
 * Builds a record with id 213 whose body holds the text, sized at two bytes per character plus
 * four.
 */
package com.belvovio.signature.internal.shapes4;

class UnicodeStringRecord3 extends BiffRecord2 {
    UnicodeStringRecord3(String text) throws Exception {
        this.recordId = 213;
        this.data = new byte[text.length() * 2 + 4];
        UnicodeStringWriter.write(this.data, 0, text);
    }
}
