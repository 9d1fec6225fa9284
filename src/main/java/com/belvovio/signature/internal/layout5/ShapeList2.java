/*
 * An ArrayList of ShapeItem elements that adds no behaviour of its own.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ShapeList2 extends ArrayList<ShapeItem> {
}
