/*
 * Represents one page, which owns a content stream and three helpers that append operators to it.
 * Colors, rectangles and paths go through colorOperators, text through pathOperators and images
 * through imageWriter, while fill, stroke, clip and state operators are written here directly.
 * Stroking reads the dash settings from the document's shared page context. Annotations are
 * collected lazily by reference, and accept writes the page dictionary followed by the content
 * stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.acroform.FormField;
import com.belvovio.signature.internal.c.a.pd.internal.action.Action;
import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature.SignatureWidget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.shading3.PageContentPainter;
import com.belvovio.signature.internal.c.a.pd.internal.shading3.PathWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class PdfPage extends PdfIndirectObject
{
	private final float width;
	private final float height;
	private final StreamObject contents;
	private final PathWriter colorOperators;
	private final TextRenderer pathOperators;
	private final PageContentPainter imageWriter;
	/**
	 * Created on first use by getAnnotations; it stays null for pages without annotations, which
	 * keeps /Annots out of the page dictionary.
	 */
	private AnnotationCollection annotations;
	
	public PdfPage(PdfDocument owner, float width, float height)
	{
		super(owner);
		
		owner.getPageContext().register(this);
		this.width = width;
		this.height = height;
		
		// All three helpers write into this one contents stream, so their output interleaves in
		// call order.
		contents = new StreamObject(document);
		colorOperators = new PathWriter(contents);
		pathOperators = new TextRenderer(document, contents);
		imageWriter = new PageContentPainter(document, document.getWriter(), contents);
	}
	
	public void end()
	{
	}
	
	public void setFont(String fontFamily, FloatPoint fontSize)
	{
		pathOperators.showText(fontFamily, fontSize.copy());
	}

	private void applyLineStyle()
	{
		// Style 0 resets to a solid line with an empty dash array; any other style builds a
		// pattern from the context's dash pattern, line width and whether a line cap is set.
		if (document.getPageContext().getLineDashStyle() == 0)
		{
			contents.writeString(" [] 0 d ");
			return;
		}

		float[] pattern = PageContentPainter.createDashPattern(
			document.getPageContext().getLineDashStyle(),
			document.getPageContext().getLineDashPattern(),
			document.getPageContext().getLineWidth(),
			document.getPageContext().getLineCap() != 0);
		
		writeDashPattern(pattern, document.getPageContext().getLineDashOffset());
	}
	
	private void writeDashPattern(float[] pattern, float offset)
	{
		contents.writeFloats(pattern);
		contents.writeString(" ");
		contents.writeString(PdfContentWriter.formatReal(offset));
		contents.writeString(" d ");
	}
	
	/**
	 * fillMode 0 selects the even-odd operator B*, and any other value selects the nonzero B; fill
	 * and clipPath follow the same convention.
	 */
	public void fillAndStroke(int fillMode)
	{
		applyLineStyle();
		contents.writeLiteral(fillMode == 0 ? " B*" : " B");
	}
	
	public void stroke()
	{
		applyLineStyle();
		contents.writeLiteral(" S");
	}
	
	/**
	 * Unlike stroke and fillAndStroke, fill does not call applyLineStyle.
	 */
	public void fill(int fillMode)
	{
		contents.writeLiteral(fillMode == 0 ? " f*" : " f");
	}
	
	public void setStrokeColor(FloatPoint fillPoint)
	{
		colorOperators.setStrokeColor(fillPoint.copy());
	}
	
	public void setFillColor(FloatPoint fillPoint)
	{
		colorOperators.setFillColor(fillPoint.copy());
	}
	
	public void appendRectangle(Rectangle2 rect)
	{
		colorOperators.appendRectangle(rect.getCorners());
	}

	public void setColorComponents(FloatPoint color1, FloatPoint color2, FloatPoint color3)
	{
		// Allocates a three-element FloatPoint array and fills it with cloneTo from the three
		// arguments, in order, before handing it to colorOperators.
		FloatPoint[] colorFp = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.toType(FloatPoint.class), 3));

		color1.cloneTo(colorFp[0]);
		color2.cloneTo(colorFp[1]);
		color3.cloneTo(colorFp[2]);

		colorOperators.setColorComponents(colorFp);
	}
	
	public void endPath()
	{
		colorOperators.finish();
	}
	
	public void clipPath(int fillMode)
	{
		// The clip operator is followed by n, which ends the path without painting it, so the clip
		// takes effect without drawing the path.
		contents.writeLiteral(fillMode == 0 ? " W*" : " W");
		contents.writeLiteral("n");
	}
	
	public void drawImage(byte[] content, Rectangle2 destination)
	{
		imageWriter.drawImage(content, destination.getCorners(), true);
	}
	
	/**
	 * Link fields, signature widgets and text annotations all go into the same lazy collection by
	 * reference.
	 */
	public void addLinkAnnotation(FormField link)
	{
		getAnnotations().addItem(link.getReference());
	}
	
	public void addSignatureField(SignatureWidget signature)
	{
		getAnnotations().addItem(signature.getReference());
	}
	
	@Override
	public void accept(PdfWriter stream)
	{
		writePageDictionary(stream);
		contents.accept(stream);
	}
	
	private void writePageDictionary(PdfWriter stream)
	{
		stream.beginObject(this);
		stream.beginDictionary();
		
		stream.writeNameIfPresent("/Type", "/Page");
		stream.writeNameIfPresent("/Parent", document.getPageTree().getReference());
		stream.writeNameIfPresent("/Contents", contents.getReference());
		// The MediaBox always starts at the origin and spans the page's width and height.
		stream.writeRectangleEntry("/MediaBox", new Rectangle2(0, 0, width, height));
		
		// Pages that are not PDF-A get a transparency group with an RGB color space.
		if (!document.isPdfA())
		{
			stream.writeNameIfPresent("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
		}
		
		if (annotations != null)
		{
			stream.writeKey("/Annots");
			annotations.writeTo(stream);
		}
		
		stream.endDictionary();
		stream.endObject();
	}
	
	/**
	 * Unlike the other add methods, this one creates the annotation itself and also registers it
	 * with the document's annotation registry.
	 */
	public LinkAnnotation2 addTextAnnotation(Rectangle2 rectangle, Action action)
	{
		LinkAnnotation2 annotation = new LinkAnnotation2(document, rectangle.getCorners(), action);
		
		getAnnotations().addItem(annotation.getReference());
		document.getAnnotationRegistry().register(annotation);
		
		return annotation;
	}
	
	public float getWidth()
	{
		return width;
	}
	
	public float getHeight()
	{
		return height;
	}

	private AnnotationCollection getAnnotations()
	{
		if (annotations == null)
		{
			annotations = new AnnotationCollection();
		}
		
		return annotations;
	}

	public void saveState()
	{
		// Each q must be matched by a later Q within the page's content stream.
		contents.writeLiteral("q\n");
	}
	
	public void restoreState()
	{
		contents.writeLiteral("Q\n");
	}
	
	public StreamObject getContents()
	{
		return contents;
	}
	
	public PageContentPainter getImageWriter()
	{
		return imageWriter;
	}
}
