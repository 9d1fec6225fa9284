/*
 * SvgTextStyle subclass whose constructor sets tagName to "text" after the base constructor has
 * run.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgtext;

/**
 * Represents text element
 */
public class TextNode extends SvgTextStyle
{
    public TextNode()
    {
        tagName = "text";
    }
};
