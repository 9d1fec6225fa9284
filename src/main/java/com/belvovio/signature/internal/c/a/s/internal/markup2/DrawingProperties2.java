/*
 * Holds three non-visual parts of a graphic frame: cNvPr, cNvGraphicFramePr and nvPr. The reading
 * constructor creates only the parts found among the children. The no-argument constructor creates
 * all three empty, and writeTo always writes all three in a fixed order under the "p" prefix. The
 * three getters expose the parts through ChartElement's accessors.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;

public class DrawingProperties2 extends ChartElement
{
    private NonVisualProperties2 nonVisualProps;
    private GraphicFrameProperties graphicFrameProps;
    private NvPr nonVisualData;
	
	private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
		"cNvPr", "cNvGraphicFramePr", "nvPr");

    public DrawingProperties2(final XmlReader reader)
    {
        this.readChildren(reader, new ChildHandler()
		{
            @Override
            public boolean handleChild(XmlReader child)
            {
                // Child elements are matched by the outer reader's local name. Index 0, 1 or 2 in
                // ELEMENT_NAMES picks the field to fill, and a repeated child replaces the earlier
                // one.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
                {
					case 0 :nonVisualProps = new NonVisualProperties2(reader); break;
					case 1 :graphicFrameProps = new GraphicFrameProperties(reader); break;
					case 2 :nonVisualData = new NvPr(reader); break;
					default: return false;
                }
                return true;
            }
		});
    }
   
    public DrawingProperties2()
    {
		// Unlike the reading constructor, this one fills all three parts, which writeTo
		// dereferences without null checks.
		nonVisualProps = new NonVisualProperties2();
		graphicFrameProps = new GraphicFrameProperties();
		nonVisualData = new NvPr();
    }
   
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // The children always use the "p" prefix, whatever prefix the outer element gets. Their
        // order here is the order they appear in the output.
        writer.writeStartElement(prefix, name, null);
        this.nonVisualProps.writeTo("p", writer, "cNvPr");
        this.graphicFrameProps.writeTo("p", writer, "cNvGraphicFramePr");
        this.nonVisualData.writeTo("p", writer, "nvPr");
        writer.writeEndElement();
    }

   
   
    @Override
    public NonVisualProperties2 getPrimary()
    {
        return nonVisualProps;
    }

   
    @Override
    public GraphicFrameProperties getSecondary()
    {
        return graphicFrameProps;
    }
   
   
    @Override
    public NvPr getExtension()
    {
        return nonVisualData;
    }
}
