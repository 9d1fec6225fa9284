package com.belvovio.signature.internal.shapes4;

class StringRecord10 extends BiffRecord2 {
    /**
     * Instantiates a new string record.
     *
     * @param str the str
     */
    StringRecord10(String str) throws Exception {
        recordId = 0x278;
        int num = str.length();
        // The buffer is 4 bytes plus 2 per char; "abc" gives 10 bytes.
        data = new byte[(4 + 2 * num)];
        UnicodeStringWriter.writeString(data, 0, str);
    }
}
