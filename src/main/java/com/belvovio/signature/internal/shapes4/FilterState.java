/*
 * Holds a filter's active flag, its name and two untyped lists.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class FilterState {
    boolean isActive = false;
    String name = null;
    ArrayList items = new ArrayList();
    ArrayList entries = new ArrayList();
}
