/*
 * Writes the text given at construction through the builder each time buildBlock runs.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Simple class for writing text.
 */
class TextBlock implements BlockBuilder {

    private String _text;

    TextBlock(String text) {
        _text = text;
    }

    @Override
    public void buildBlock(DocumentBuilder b) {
        b.write(_text);
    }
}
