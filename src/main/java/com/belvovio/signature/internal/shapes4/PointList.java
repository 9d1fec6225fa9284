/*
 * Wraps one final ArrayList whose contents stay mutable.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class PointList {
    public final ArrayList items = new ArrayList();
}
