/*
 * Plain holder for an anchor's position, name, index and value; the position starts as topLeft.
 */
package com.belvovio.signature.internal.shapes4;

class AnchorSettings
{
    String position = "topLeft";
    String name = null;
    int index = 0;
    String value = null;

}
