/*
 * Holds a key, a value and a type as three plain string fields.
 */
package com.belvovio.signature.internal.shapes4;

class PropertyRecord
{
    String key;
    String value;
    String type;
}
