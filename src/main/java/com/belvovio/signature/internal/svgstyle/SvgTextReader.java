/*
 * Thin subclass of ResourceRequest that passes a URL to the parent constructor and adds nothing of
 * its own.
 */
package com.belvovio.signature.internal.svgstyle;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;

public class SvgTextReader extends ResourceRequest {
	public SvgTextReader(final String url) {
		super(url);
	}
}
