/*
 * Mutable pair of strings whose name is fixed at construction and whose value setValue can
 * replace.
 */
package com.belvovio.signature.internal.layout5;

final class NameValuePair3
{
    private String name;
    private String value;
    
    /**
     * Stores both arguments as given, nulls included.
     */
    NameValuePair3(final String name, final String value) {
        this.name = name;
        final String value2 = value;
        final NameValuePair3 nameValuePair3 = this;
        nameValuePair3.value = value2;
    }
    
    final String getName() {
        return this.name;
    }
    
    final String getValue() {
        return this.value;
    }
    
    final void setValue(final String value) {
        this.value = value;
    }
}
