/*
 * Abstract type extending CloneableObject without adding members.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public abstract class ObjectRecord extends CloneableObject {
}
