/*
 * Interface for objects whose name can be read and replaced.
 */
package com.belvovio.signature.internal.layout5;

interface NamedItem3 {
    String getName();

    void setName(String name);
}
