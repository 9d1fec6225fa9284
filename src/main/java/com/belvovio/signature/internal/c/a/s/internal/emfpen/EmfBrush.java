package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

/**
 Base class for brushes.
 */
public abstract class EmfBrush extends CopyableRecord {
}
