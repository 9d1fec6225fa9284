/*
 * Pairs a name string with an AttrSet, both fixed in the constructor; getValue returns the name.
 */
package com.belvovio.signature.internal.layout5;

final class NamedParagraph
{
    private String name;
    private AttrSet paragraph;

    public NamedParagraph(final String name, final AttrSet paragraph) {
        this.name = name;
        this.paragraph = paragraph;
    }

    final String getValue() {
        return this.name;
    }

    final AttrSet getParagraph() {
        return this.paragraph;
    }
}
