/*
 * Supplies StateApplier with two origin values read in attach, an index mapping it applies to path
 * flags, and a resource object for each pen, brush and font, which it registers through
 * OperationBuffer.getOrAddIndex.
 */
package com.belvovio.signature.internal.pagecontent;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public interface ResourceProvider  {
	int getOriginX();

	int getOriginY();

	int mapIndex(int hash);

	CloneableObject getBrushFor(LineFormat2 pen);

	CloneableObject getPenFor(FloatValueBase brush);

	CloneableObject getImageFor(FontDetails font);
}
