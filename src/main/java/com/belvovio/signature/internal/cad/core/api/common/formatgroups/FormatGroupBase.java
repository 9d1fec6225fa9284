package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.Handle;

/**
 * The base class (interface) to mark format groups.
 * 
 **/
public class FormatGroupBase implements Handle
{	
}
