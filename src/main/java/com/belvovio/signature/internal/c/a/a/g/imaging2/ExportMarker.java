/*
 * An empty class whose only content is the Metadata annotation.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public class ExportMarker {
}
