/*
 * Holds one name and integer value; EntryCollector creates one per add call.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

public class NameValuePair {
    private String name;
    private int value;

    public NameValuePair(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
