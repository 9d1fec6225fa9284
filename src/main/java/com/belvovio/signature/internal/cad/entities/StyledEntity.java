/*
 * Owned object whose concrete subclasses must report an AcdsRecordType through getEntityStyle.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.AcdsRecordType;

public abstract class StyledEntity extends OwnedObject
{
	public abstract AcdsRecordType getEntityStyle();
}
