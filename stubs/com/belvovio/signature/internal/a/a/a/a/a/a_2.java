// Stand-in for the embedded archive engine's archive entry type (a_2), on plain Java.
package com.belvovio.signature.internal.a.a.a.a.a;

/**
 * An entry of an archive (g.G, the zip reader's entries). The library only tests whether an object
 * is one, so no member is needed.
 */
public interface a_2 {
}
