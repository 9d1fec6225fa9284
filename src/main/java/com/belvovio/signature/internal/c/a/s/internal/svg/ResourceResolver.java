/*
 * Gives the ResourceHandler contract a name in this package and adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceHandler;

public interface ResourceResolver extends ResourceHandler {}
