/*
 * Abstract common supertype for the record object classes, with no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public abstract class MetaObject2 extends CloneableObject {
}
