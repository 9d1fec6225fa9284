/*
 * Pairs an attribute name, passed to NamedAttribute, with a fixed string value that getValue
 * returns unchanged, null included.
 */
package com.belvovio.signature.internal.layout5;

final class StringConstant extends NamedAttribute {
    private String value;

    StringConstant(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    final String getValue() {
        return this.value;
    }
}
