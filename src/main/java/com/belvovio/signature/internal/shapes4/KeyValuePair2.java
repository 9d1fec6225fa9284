/*
 * Mutable holder for one string key and its string value; both fields start null.
 */
package com.belvovio.signature.internal.shapes4;

class KeyValuePair2
{
    String key;
    String value;
}
