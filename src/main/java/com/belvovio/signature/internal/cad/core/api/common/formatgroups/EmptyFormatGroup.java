package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * A format group without formats.
 * 
 **/
public class EmptyFormatGroup implements Tag
{
}
