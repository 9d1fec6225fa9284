/*
 * Selects the current font and size from a font name and character size, or handles a writing-mode
 * operand instead. A writing-mode operand is parsed into SectionProperties, which writes itself to
 * the composer and ends execute. Otherwise, a font name and character size together pick a font.
 * The size is scaled from the graphics state's units into the session resolution. A soft font from
 * the composer's loader is used if one matches the name, and BaseFontHelper.selectFont is used if
 * not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.BaseFontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.SectionProperties;
import com.belvovio.signature.internal.c.a.pd.internal.session.SessionState;

import java.io.DataOutput;
import java.io.IOException;

public class FontOperator extends PclCommand {
	
	public static final int OPCODE = 0x6F;
    /**
     * Upper limit for the scaled font size: 32767, the largest short value.
     */
    private static final int MAX_SIZE = Short.MAX_VALUE;	
		
	@Override
	public void execute(PclComposer composer) {
		 // The writing mode takes precedence. The return skips font selection even when a font
		 // name and size are also present.
		 if (this.writingMode != null) {        
	            String fontName = getString(this.writingMode);
	            SectionProperties ph = new SectionProperties();
	            // The first character of the string is dropped before parsing; an empty string
	            // makes substring throw StringIndexOutOfBoundsException.
	            ph.parse(fontName.substring(1));
	            ph.write(composer);
	            return;
		 }
		 if (this.fontName != null) {
	            // The name is trimmed, so surrounding whitespace is not part of the lookup key.
	            String fontName = getString(this.fontName).trim();
	            // The font changes only when a character size is also given; a name on its own has
	            // no effect.
	            if (this.charSize != null) {

	                float number = getNumber(this.charSize);
	                SessionState gs = (SessionState) composer.getState();
	                float dx = gs.getResolution();
	                float dy = ((PclGraphicsComposer) composer).getGraphicsState().getUnitsOfMeasure().getValue();
	                // size = number × resolution ÷ units of measure, in float arithmetic. For
	                // example, 12 with a resolution of 600 and units of 300 gives 24. A units
	                // value of 0 yields Infinity, or NaN when number is also 0, and both fail the
	                // check below.
	                float size = number * (dx / dy);

	                // Sizes above MAX_SIZE are skipped without any error, leaving the current font
	                // and size unchanged.
	                if (size <= MAX_SIZE) {
	                    // The composer's font loader is cast to SoftFontLoader; a null result
	                    // means no soft font with that name, which leads to the fallback below.
	                    DrawState drawState = ((SoftFontLoader) composer.getFontLoader()).getFont(fontName);
	                    if (null != drawState) {
	                        composer.getFontHelper().setFont(drawState, true);
	                        composer.getFontHelper().setFontSize(size, true);
	                    } else {
	                    	((BaseFontHelper) composer.getFontHelper()).selectFont(fontName, size);
	                    }
	                }
	            }
	        }
	        if (this.symbolSet != null) {
	        }		
		
	}

	@Override
	public String getName() {
		return toHex(OPCODE);
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		writeAttribute(fontName, dataOutput);
		writeAttribute(charSize, dataOutput);
		writeAttribute(symbolSet, dataOutput);
		writeAttribute(writingMode, dataOutput);		
		
		dataOutput.writeByte(OPCODE);		
	}	

    @Override
    protected void processOperand(PclAttribute attribute) {
    	// Each tag is tested separately, and a repeated operand overwrites the earlier one.
    	if (attribute.getTag().equals(AttributeTag.FontName)) {
            fontName = attribute;
        }
    	if (attribute.getTag().equals(AttributeTag.CharSize)) {
            charSize = attribute;
        }
    	if (attribute.getTag().equals(AttributeTag.SymbolSet)) {
            symbolSet = attribute;
        }
    	if (attribute.getTag().equals(AttributeTag.WritingMode)) {
            writingMode = attribute;
        }
    }
    
    // ---------------------------- Properties ------------------------------	
    
    private PclAttribute fontName;
    private PclAttribute charSize;
    private PclAttribute symbolSet;
    private PclAttribute writingMode;
    
    public PclAttribute getFontName() {
        return fontName;
    }

    public void setFontName(PclAttribute value) {
    	fontName = value;
    }
    
    public PclAttribute getCharSize() {
        return charSize;
    }

    public void setCharSize(PclAttribute value) {
    	charSize = value;
    }    
    
    public PclAttribute getSymbolSet() {
        return symbolSet;
    }

    public void setSymbolSet(PclAttribute value) {
    	symbolSet = value;
    } 
    
    public PclAttribute getWritingMode() {
        return writingMode;
    }

    public void setWritingMode(PclAttribute value) {
    	writingMode = value;
    }    
}
