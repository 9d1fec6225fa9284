/*
 * Pairs a style with the name it is known by.
 */
package com.belvovio.signature.internal.shapes4;

class NamedStyle
{
    String name;
    Style style;
}
