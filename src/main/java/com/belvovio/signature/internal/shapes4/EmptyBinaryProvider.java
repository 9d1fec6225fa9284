/*
 * Turns a text value into a BinaryResult: a null payload when the text is null or empty, otherwise
 * an empty byte array.
 */
package com.belvovio.signature.internal.shapes4;

class EmptyBinaryProvider implements ResultFactory {
    // Always yields an empty byte array, whatever the text
    private static byte[] emptyBytes(String chars) {
        return new byte[0];
    }

    @Override
    public BinaryResult create(Object worksheetElement,
            TextValue elem) {
        if (elem.getText() == null || elem.getText().length() == 0)
            return new BinaryResult(null);
        else
            return new BinaryResult(emptyBytes(elem.getText()));
    }
}
