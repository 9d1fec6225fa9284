/*
 * Declares one accessor that returns a raw, untyped List of items.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.List;

interface EntryProvider {

    List getItems();

}
