/*
 * Holds a group of drawing shapes: its non-visual properties, its group properties and an ordered
 * list of child shapes, each tagged with its element name. Children come either from the reader
 * constructor, which walks the child elements in document order, or from getSourceByName, which
 * appends a new empty child of the requested kind. writeTo emits the two property elements first
 * and then the children in list order, choosing the concrete type to cast to from the stored name.
 * The same CHILD_NAMES table drives reading, creation and writing, so its indices must stay in
 * step with every switch.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.vendor.lib.core.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**	
	<summary>Represents group of shapes.</summary>
*/
public class GroupShape3 extends DataSourceBase
{
	private DrawingNonVisualElement nonVisualProps;
	private GraphicFillProperties groupProps;
	private List<NamedValue> children;
	/**
	 * Indices 0 and 1 are the group's own single property elements; 2 to 7 are the child shape
	 * kinds, which may repeat in the children list.
	 */
	private static final KeywordTable CHILD_NAMES = new KeywordTable(
		"nvGrpSpPr",
		"grpSpPr",
		"sp",
		"AlternateContent",
		"grpSp",
		"graphicFrame",
		"cxnSp",
		"pic");

	/**
		Gets non-visual properties of group.
	*/
	@Override
	public AbstractXmlNode getSourceKind()
	{
		return nonVisualProps;
	}

	/**
		Gets properties of group.
	*/
	@Override
	public GraphicFillProperties getReference()
	{
		return groupProps;
	}

	/**
		Gets collection of shapes.
	*/
	@Override
	public List<NamedValue> getPoints()
	{
		return children;
	}

	/**
	 * Creates an empty child of the named kind, appends it to the end of the children list and
	 * returns it for the caller to fill in. Only names at indices 2 to 7 are accepted;
	 * "nvGrpSpPr", "grpSpPr" or any other name throws, so the single property elements cannot be
	 * added this way.
	 */
	@Override
	public NamedValue getSourceByName(String name)
	{
		NamedValue child;
		switch (CHILD_NAMES.indexOf(name))
		{
			case 2:	// <sp>
				child = new NamedValue("sp", new ControlElement());
				break;
			case 3:	// <AlternateContent>
				child = new NamedValue("AlternateContent", new MarkupCompatibilityProperties());
				break;
			case 4:	// <grpSp>
				child = new NamedValue("grpSp", new GroupShape3());
				break;
			case 5:	// <graphicFrame>
				child = new NamedValue("graphicFrame", new GraphicFrameMacro() );
				break;
			case 6:	// <cxnSp>
				child = new NamedValue("cxnSp", new ConnectorShapeElement());
				break;
			case 7:	// <pic>
				child = new NamedValue("pic", new OdfPicture());
				break;
			default:
				throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
		}
		this.children.addItem(child);
		return child;
	}
	/**
		Initializes an instance of this class.
	*/
	public GroupShape3(XmlReader reader)
	{
		// The list must exist before readChildren runs, because the handler appends to it.
		initChildren();
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean onElement(XmlReader childReader)
			{
				// Property elements overwrite their field each time they are met; shape elements
				// are appended, so the list keeps document order, and a nested grpSp recurses into
				// this constructor.
				switch (CHILD_NAMES.indexOf(reader.getLocalName()))
				{
					case 0:	// <nvGrpSpPr>
						nonVisualProps = new DrawingNonVisualElement(reader);
						break;
					case 1:	// <grpSpPr>
						groupProps = new GraphicFillProperties(reader);
						break;
					case 2:	// <sp>
						ControlElement sp = new ControlElement(reader);
						children.addItem(new NamedValue("sp", sp));
						break;
					case 3:	// <AlternateContent>
						MarkupCompatibilityProperties alternateContent = new MarkupCompatibilityProperties(reader);
						children.addItem(new NamedValue("AlternateContent", alternateContent));
						break;
					case 4:	// <grpSp>
						GroupShape3 grpSp = new GroupShape3(reader);
						children.addItem(new NamedValue("grpSp", grpSp));
						break;
					case 5:	// <graphicFrame>
						GraphicFrameMacro graphicFrame = new GraphicFrameMacro(reader);
						children.addItem(new NamedValue("graphicFrame", graphicFrame));
						break;
					case 6:	// <cxnSp>
						ConnectorShapeElement cxnSp = new ConnectorShapeElement(reader);
						children.addItem(new NamedValue("cxnSp", cxnSp));
						break;
					case 7:	// <pic>
						OdfPicture pic = new OdfPicture(reader);
						children.addItem(new NamedValue("pic", pic));
						break;
					default:
						// Returning false tells readChildren the element was not handled here.
						return false;
				}
				return true;
			}
		});
	}
	/**
		Initializes an empty instance of this class.
	*/
	public GroupShape3()
	{
		initChildren();
		// Both property objects are filled in here because writeTo writes them without a null
		// check.
		nonVisualProps = new DrawingNonVisualElement();
		groupProps = new GraphicFillProperties();
	}

	private void initChildren()
	{
		children = new List<NamedValue>();
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		nonVisualProps.writeTo("cdr", writer, "nvGrpSpPr");
		groupProps.writeTo("cdr", writer, "grpSpPr");
		// Children are written in list order; a name outside indices 2 to 7 matches no case and
		// writes nothing.
		Iterator iterator = children.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue child = (NamedValue) iterator.next();
				switch (CHILD_NAMES.indexOf(child.getName()))
				{
					case 2:	// <sp>
						((ControlElement)child.getValue()).writeTo("cdr", writer, child.getName());
						break;
					// AlternateContent is written with the "mc" prefix through writeContent,
					// unlike the other children, which use "cdr".
					case 3:	// <AlternateContent>
						((MarkupCompatibilityProperties)child.getValue()).writeContent("mc", writer, child.getName());
						break;
					case 4:	// <grpSp>
						((GroupShape3)child.getValue()).writeTo("cdr", writer, child.getName());
						break;
					case 5:	// <graphicFrame>
						((GraphicFrameMacro)child.getValue()).writeTo("cdr", writer, child.getName());
						break;
					case 6:	// <cxnSp>
						((ConnectorShapeElement)child.getValue()).writeElement("cdr", writer, child.getName());
						break;
					case 7:	// <pic>
						((OdfPicture)child.getValue()).writeTo("cdr", writer, child.getName());
						break;
				}
			}
		}
		finally
		{
			// release the iterator if it is disposable
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
