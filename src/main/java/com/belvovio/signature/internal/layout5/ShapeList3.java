/*
 * An ArrayList of OwnerHolder entries that adds no members of its own.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ShapeList3 extends ArrayList<OwnerHolder> {
}
