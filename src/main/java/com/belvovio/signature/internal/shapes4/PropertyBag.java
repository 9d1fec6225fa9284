/*
 * Holds two flags and two raw collections, starting false and null; check the collections for null
 * before use.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;

class PropertyBag
{
    boolean ready;
    boolean modified;
    HashMap attributes;
    ArrayList items;
    
    PropertyBag() {
        this.ready = false;
        this.modified = false;
        this.attributes = null;
        this.items = null;
    }
}
