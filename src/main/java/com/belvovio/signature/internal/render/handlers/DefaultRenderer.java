package com.belvovio.signature.internal.render.handlers;

/**
 * Adds nothing to PolygonRenderer2 and inherits its behaviour unchanged.
 */
public class DefaultRenderer extends PolygonRenderer2 {

}
