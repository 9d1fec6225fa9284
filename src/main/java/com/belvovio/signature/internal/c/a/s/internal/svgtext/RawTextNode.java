/*
 * SVG style node named "rawText" that carries a text string and a whitespace-preservation flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgtext;

import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents raw text node.
 */
public class RawTextNode extends SvgStyle
{
    /**
     * Raw text.
     */
    public String text;

    /**
     * If text node should preserve whitespace.
     */
    public boolean preserveWhitespace;
            
    public RawTextNode()
    {
        super("rawText");
        this.text = StringHelper.EMPTY;
        this.preserveWhitespace = false;
    }
    
    public RawTextNode(String rawText)
    {
        // Chaining to the no-argument constructor first sets the "rawText" name and the defaults,
        // which the following lines then overwrite.
        this();        
        this.text = rawText;
    }

    public RawTextNode(String rawText, boolean preserveWhiteSpace)
    {
        this();
        this.text = rawText;
        this.preserveWhitespace = preserveWhiteSpace;
    }
    
    @Override
    public SvgElement copy()
    {
        // Casts the base copy to RawTextNode, then copies text onto the clone by reference.
        RawTextNode clone = (RawTextNode)super.copy();
        clone.text = this.text;
        return clone;
    }
}
