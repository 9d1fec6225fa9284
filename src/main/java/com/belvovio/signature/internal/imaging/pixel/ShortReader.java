/*
 * Callback that reads one short value from a given Node2.
 */
package com.belvovio.signature.internal.imaging.pixel;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

public interface ShortReader {
    short readShort(Node2 data);
}
