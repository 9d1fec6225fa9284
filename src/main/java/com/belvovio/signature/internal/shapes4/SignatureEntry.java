/*
 * Holds a signature entry's title, description and owner, plus an item list that is created only
 * on the first getOrCreateItems call; getItems returns null before that.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class SignatureEntry {
    String title = null;
    String description = null;
    private java.util.ArrayList items = null;

    SignatureOwner owner = null;

    ArrayList getItems() {
        return items;
    }

    ArrayList getOrCreateItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }
}
