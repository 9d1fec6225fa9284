/*
 * Supplies one value, as a plain Object, when asked.
 */
package com.belvovio.signature.internal.xml.dom;

interface ValueProvider {
    Object getValue();
}
