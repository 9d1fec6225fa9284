/*
 * Abstract base for the record classes, adding no members to CloneableObject.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public abstract class Record extends CloneableObject {
}
