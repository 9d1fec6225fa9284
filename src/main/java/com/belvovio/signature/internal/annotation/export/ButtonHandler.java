/*
 * Handles Label widgets as Button elements. It adds a Caption attribute and Size and DefaultFont
 * child elements on top of the common widget fields that WidgetHandler writes and reads.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.nodes.Element2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Label;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class ButtonHandler extends WidgetHandler
{
	@Override
	protected String getElementName() {
		return "Button";
	}

	@Override
	public boolean canHandle(PathElement element) {
		return TypeUtils.is(element, Label.class);
	}
	
	@Override
	protected void writeSpecificProperties(Element2 element, ExportContext context) {
    	Label label = (Label)element;
    	// Caption comes from getName4 here and is read back through setName3.
    	context.getWriter().writeStringAttribute("Caption", label.getName4());
	}	
	
	@Override
	protected void writeChildProperties(Element2 element, ExportContext context) {
    	Label label = (Label)element;
        // These element writes run in the child-property step, after the common Origin point, and
        // stay apart from the attribute written in writeSpecificProperties.
        context.getWriter().writeSizeElement("Size", label.getOffset());
        context.getWriter().writeFontElement("DefaultFont", label.getFont());
        
	}
	
	@Override
	protected void readSpecificProperties(Element2 element, ShapeAttributeReader shapeAttributeReader) {
		// Caption, Size and DefaultFont are each applied only when the reader reports them found,
		// so a missing value leaves the new Label's default in place.
		Label label = TypeUtils.as(element, Label.class);
		String[] tmpString = new String[] { null };
		boolean tmpStringResult = shapeAttributeReader.readString("Caption", tmpString);
		String caption = tmpString[0];
		if (tmpStringResult)
			label.setName3(caption);

		FloatSize size = new FloatSize();
		FloatSize[] tmpSize = new FloatSize[] { size };
		// The size slot starts with a fresh FloatSize, and whatever the reader leaves there is
		// passed to copyOffsetTo.
		boolean tmpSizeResult = shapeAttributeReader.readSize("Size", tmpSize);
		size = tmpSize[0];
		if (tmpSizeResult)
			label.copyOffsetTo(size);

		FontInfo[] tmpFontInfo = new FontInfo[] { null };
		boolean tmpFontInfoResult = shapeAttributeReader.readFont("DefaultFont", tmpFontInfo);
		FontInfo font = tmpFontInfo[0];
		if (tmpFontInfoResult)
			label.setFont(font);
	}

	@Override
	protected Element2 createElement() {
		return new Label();
	}
}
