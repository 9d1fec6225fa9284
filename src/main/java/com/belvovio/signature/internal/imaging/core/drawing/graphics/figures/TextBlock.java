/*
 * Text placed in a quadrilateral: the constructor copies the given bounds into the four corners
 * and keeps the text, font details and string format for callers to read back. getBounds,
 * getRanges and transform all throw NotSupportedException, so a block can be queried but not
 * reshaped through transform.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.imaging.core.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.api.Matrix;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.api.StringFormat;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

@Metadata()
public final class TextBlock extends Quadrilateral {
	private String text;
    private FontDetails font;
    private StringFormat layout;
    
    public TextBlock() {
        super();
    }

    public TextBlock(String text, RectangleF bounds, FontDetails font, StringFormat layout) {
        // A copy of bounds seeds the corners; a null bounds throws NullPointerException at the
        // copy() call.
        super(bounds.copy());
        this.text = text;
        this.font = font;
        this.layout = layout;
    }
 

    public String getText() {
        return text;
    }

    public FontDetails getFont() {
        return font;
    }

    public StringFormat getLayout() {
        return layout;
    }

    @Override
    public RectangleF getBounds() {
        throw new NotSupportedException();
    }
    
	@Override
	public Range[] getRanges() {
        throw new NotSupportedException();
	}
	
	@Override
	public boolean isEmpty() {
        // True only when the text is non-empty and both the top and left edges have positive
        // length; the no-argument constructor leaves text null, which gives false.
        return !StringUtils.isNullOrEmpty(text) && super.isEmpty();
	}
	
	@Override
	public void transform(Matrix transform) {
        throw new NotSupportedException();
	}
}
