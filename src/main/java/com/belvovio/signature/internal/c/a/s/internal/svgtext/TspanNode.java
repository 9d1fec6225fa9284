/*
 * SvgTextStyle subclass whose constructor sets tagName to "tspan" after the base constructor has
 * run.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgtext;

/**
 * Represents tspan element
 */
public class TspanNode extends SvgTextStyle
{
    public TspanNode()
    {
        tagName = "tspan";
    }
};
