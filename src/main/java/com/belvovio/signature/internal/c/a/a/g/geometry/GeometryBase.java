/*
 * Abstract base that leaves the ClassProvider contract to its subclasses.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.ClassProvider;

public abstract class GeometryBase implements ClassProvider{
}
