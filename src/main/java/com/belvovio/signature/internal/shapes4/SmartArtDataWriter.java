/*
 * Rewrites a SmartArt data-model XML part so that matching points carry the current text and
 * drawing of slide shapes. rewriteDiagram parses the bytes, walks the root's ptLst and serializes
 * the changed tree back. Each pt is matched to a shape by modelId, loses its old text body and
 * extension list, and gains new ones. processPoints rebuilds the candidate shapes that
 * processPoint consumes, and dataModel must be parsed first because redirected lookups search its
 * root.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.drawing.shapes4.system.core.StringHelper;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.io.ByteStream;
import com.belvovio.signature.internal.office.drawing.shapes4.system.lang.util.ElementName;

import java.util.ArrayList;

class SmartArtDataWriter {
	
	
	private Slide slide = null;
	private OpcPackage context = null;
	private ElementWriter dataModel = null;
	private RelationshipCollection presentation = null;
	private DataTemplate dataTemplate = null;
	private ArrayList shapes = null;
	private ShapeFactory shapeFactory = new DefaultShapeFactory();
	
	SmartArtDataWriter(Slide slide, OpcPackage context, DataTemplate data) {
		super();
		this.slide = slide;
		this.context = context;
		this.dataTemplate = data;
	}
	
	byte[] rewriteDiagram(byte[] data) throws Exception
	{
		ByteStream s = new ByteStream(data);
		try
		{
			this.dataModel = XmlParser.parse(s, null, true);
			this.updateDiagramNodes(this.dataModel.getRootNode());
			
			ByteStream diagramData = new ByteStream();
			this.dataModel.saveToStream(diagramData, true);
			diagramData.flush();
			
			return diagramData.toByteArray();
		}
		finally
		{
			if (s != null) s.close();
		}
	}
	
	private void updateDiagramNodes(XmlElement root) throws Exception
	{
		if (root.attributes().getAttribute("r", "xmlns") == null)
		{
			root.attributes().addAttribute("xmlns:r", this.context.namespaces.getRelationshipsNamespace());
		}
		
		for (ElementList2 child = root.firstChild(); child != null; child = child.nextSibling())
		{
			int index = SmartArtDataWriter.childTagLookup.indexOf(child.localName);
			// Only ptLst, index 0 in childTagLookup, is handled; other top-level children are left
			// untouched.
			switch (index)
			{
				case 0: // ptLst
					processPoints((XmlElement)child);
					break;
			}
		}
	}
	
	private ShapeDrawing findShapeByModelId(ArrayList shapes, String modelId)
	{
		if (modelId == null) return null;
		
		for (int i = 0; i < shapes.size(); i++)
		{
			ShapeDrawing shape = (ShapeDrawing)shapes.get(i);
			if (StringHelper.areEqual(shape.shape.modelId, modelId))
			{
				// A matched shape is removed from the list, so each shape is claimed by at most
				// one point; a missing modelId or no match returns null and the point is skipped.
				shapes.remove(i);
				return shape;
			}
		}
		return null;
	}
	
	private void processPoints(XmlElement e) throws Exception
	{
		// Candidates are the slide's non-null shapes, gathered again for each ptLst.
		this.shapes = new ArrayList();
		for (int i = 0; i < this.slide.shapes.length; i++)
		{
			if (this.slide.shapes[i] != null)
			{
				this.shapes.add(this.slide.shapes[i]);
			}
		}
		for (ElementList2 child = e.firstChild(); child != null; child = child.nextSibling())
		{
			if ("pt".equals(child.localName))
			{
				this.processPoint((XmlElement)child);
			}
		}
	}
	
	private void processPoint(XmlElement e) throws Exception
	{
		Attribute attr = e.attributes().getAttribute("modelId", null);
		String modelId = attr == null ? null : attr.value;
		ShapeDrawing shape = this.findShapeByModelId(this.shapes, modelId);
		if (shape == null) return;
		
		XmlElement pt = e;
		ElementList2 prSet = e.childLookup().find(null, "prSet");
		// This prSet belongs to the original point. When it names a presAssocID, text and
		// extension go to the point with that id instead, and prSet is replaced by that point's
		// own prSet if it has one.
		if (prSet != null)
		{
			String presAssocID = ((XmlElement)prSet).getAttributeValue("presAssocID");
			if (presAssocID != null)
			{
				// continue with the point referenced by the presentation association
				pt = NodeFinder.findById(this.dataModel.getRootNode(), presAssocID);
			}
		}
		
		XmlElement txBody = null;
		XmlElement extLst = null;
		ArrayList elements = new ArrayList();
		// The point's children are sorted: t and extLst are held aside, and everything else, prSet
		// included, is kept in order to be re-added.
		for (ElementList2 child = pt.firstChild(); child != null; child = child.nextSibling())
		{
			int index = SmartArtDataWriter.childTagLookup.indexOf(child.localName);
			switch (index)
			{
				case 4: // extLst
					extLst = (XmlElement)child;
					break;
				case 3: // t
					txBody = (XmlElement)child;
					break;
				case 5: // prSet
					prSet = child;
					elements.add(child);
					break;
				default:
					elements.add(child);
					break;
			}
		}
		
		// rebuild the children without the old text body and extension list
		pt.clearChildren();
		for (int i = 0; i < elements.size(); i++)
		{
			pt.appendChild((ElementList2)elements.get(i));
		}
		
		Shape sh = shape.shape;
		// A text body is serialized only for a non-empty shape with a text frame; the placeholder
		// flag is dropped from prSet once the shape has real text.
		if (!ShapeUtil.isEmpty(sh) && sh.textFrame != null)
		{
			pt.appendChild(this.serializeShapeDrawing(shape));
			if (prSet != null && !StringHelper.isNullOrEmpty(sh.getText())) 
			{
				prSet.attributes().removeAttribute(null, "phldr");
			}
		}
		
		// The old extLst is emptied and reused, or a new dgm:extLst is made, and it always goes
		// last among the point's children.
		extLst = this.getOrCreateElement(extLst, pt, "dgm", "extLst");
		this.appendDrawingExtension(extLst, shape);
		pt.appendChild(extLst);
	}
	
	private XmlElement getOrCreateElement(XmlElement source, XmlElement parent, String prefix, String name)
	{
		XmlElement result;
		if (source != null)
		{
			source.clearChildren();
			result = source;
		}
		else
		{
			result = new XmlElement(parent);
			result.prefix = prefix;
			result.localName = name;
		}
		return result;
	}
	
	private XmlElement serializeShapeDrawing(ShapeDrawing shapeDrawing) throws Exception
	{
		XmlElement result;
		// Writes the shape text as a dgm:t element into memory, rewinds, and reads it back as an
		// element that can be appended to the tree.
		ByteStream s = new ByteStream();
		try
		{
			XmlWriter xmlWriter = new XmlWriter(s, Encoding.getUTF8());
			ShapeTextWriter shapeWriter = new ShapeTextWriter(xmlWriter, shapeDrawing.shape, "a", this.dataTemplate);
			shapeWriter.write("dgm:t");
			
			xmlWriter.flush();
			
			s.seek(0L, 0);
			XmlPullReader xmlReader = new XmlPullReader(s);
			result = (XmlElement)xmlReader.readElement(this.shapeFactory, false);
		}
		finally
		{
			if (s != null) s.close();
		}
		return result;
	}
	
	private void appendDrawingExtension(ElementList2 parent, ShapeDrawing shapeDrawing) throws Exception
	{
		// Uses the same write-then-reparse round trip, wrapping the diagram drawing in an a:ext
		// element with a fixed uri.
		DiagramPart diagram = new DiagramPart(shapeDrawing);
		
		ByteStream s = new ByteStream();
		try
		{
			XmlWriter xmlWriter = new XmlWriter(s, Encoding.getUTF8());
			xmlWriter.writeStartElement("a:ext");
			xmlWriter.writeAttribute("uri", "{E40237B7-FDA0-4F09-8148-C483321AD2D9}");
			String dgm = "http://schemas.microsoft.com/office/drawing/2010/diagram";
			diagram.writeTo(xmlWriter, dgm, true);
			
			xmlWriter.writeEndElement();
			xmlWriter.flush();
			
			s.seek(0L, 0);
			XmlPullReader xmlReader = new XmlPullReader(s);
			parent.appendChild(xmlReader.readElement(this.shapeFactory, false));
		}
		finally
		{
			if (s != null) s.close();
		}
	}
	
	/**
	 * Index order matters: the switches above rely on ptLst being 0, t 3, extLst 4 and prSet 5.
	 */
	private static final ElementName childTagLookup = new ElementName("ptLst", "bg", "whole", "t", "extLst", "prSet");
}
