/*
 * Converts a stack of nodes into one field result; conversion may throw.
 */
package com.belvovio.signature.internal.layout5;

interface NodeConverter {
    FieldResult convert(ObjectStack nodes) throws Exception;
}
