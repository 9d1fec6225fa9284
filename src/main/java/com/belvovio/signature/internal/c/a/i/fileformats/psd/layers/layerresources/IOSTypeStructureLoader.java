/*
 * Loader contract: canLoad checks whether the stream holds a structure this loader handles, and
 * load reads it.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;

/**
 Loader of OS type structures.
 */
public interface IOSTypeStructureLoader
{
	boolean canLoad(StreamContainer reader);

	OSTypeStructure load(StreamContainer reader);
}
