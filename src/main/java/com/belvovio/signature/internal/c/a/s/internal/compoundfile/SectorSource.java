/*
 * Read side of a compound file: its header, main table and sectors by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

public interface SectorSource
{
	CompoundFileHeader getHeader();

	Sector getSector(int index);

	SectorChain getFat();
}
