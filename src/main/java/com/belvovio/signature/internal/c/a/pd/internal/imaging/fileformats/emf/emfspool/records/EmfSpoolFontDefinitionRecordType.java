/*
 * Declares an empty abstract class with no fields or methods; it cannot be instantiated directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfspool.records;

public abstract class EmfSpoolFontDefinitionRecordType
{
}
