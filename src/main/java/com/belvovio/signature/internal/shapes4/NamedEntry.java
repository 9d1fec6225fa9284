/*
 * Name and value entry with attributes whose size() returns the index field, 0 unless set.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class NamedEntry extends ConnectionSource {
    int index = 0;
    String name;
    String value;
    ArrayList attributes;

    @Override
    int size() {
        return index;
    }
}
