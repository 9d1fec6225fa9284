/*
 * Models one presentation page element: nine optional string attributes (header, footer,
 * date-time, name, style, master page, layout, id and navigation order) and child content split
 * into forms, an ordered shape list, a single animation root, notes and annotations. The reading
 * constructor first creates the two lists, then routes each attribute and child through one shared
 * name table, wrapping every shape in a NamedValue that keeps its element name. writeElement walks
 * the same table to cast each stored value back to its class and to pick the output prefix.
 * createShape adds new shapes in exactly the form writeElement expects.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.util.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PresentationPage extends ElementBase
{
	private String useHeaderName;
	private String useFooterName;
	private String useDateTimeName;
	private String drawName;
	private String styleName;
	private String masterPageName;
	private String pageLayoutName;
	private String drawId;
	private String navOrder;
	private FormProperties forms;
	/**
	 * Each entry pairs a table name from indexes 10-26 with the object built for it. On write, the
	 * name decides both the cast and the element name, so name and class must match; the reader
	 * and createShape always pair them that way.
	 */
	private List<NamedValue> shapes;
	/**
	 * Only one animation element is kept. Each of the names at indexes 27-38 overwrites this slot,
	 * so when a page has several, the last one read wins. Example: children seq then par leave a
	 * NamedValue named "par" holding a TimingNode.
	 */
	private NamedValue animations;
	/**
	 * Read from the "notes" child and written back as presentation:notes.
	 */
	private MasterPage notes;
	/**
	 * Each "annotation" child is appended in document order and written back with prefix
	 * officeooo.
	 */
	private List<DrawShape2> annotations;

	// Indexes 0-8 are attribute names, the rest are child element names.
	private static final KeywordTable elementNames = new KeywordTable("presentation:use-header-name", "presentation:use-footer-name", "presentation:use-date-time-name", "draw:name", "draw:style-name", "draw:master-page-name", "presentation:presentation-page-layout-name", "draw:id", "draw:nav-order", "forms", "rect", "line", "polyline", "polygon", "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene", "custom-shape", "animations", "animate", "set", "animateMotion", "animateColor", "animateTransform", "transitionFilter", "par", "seq", "iterate", "audio", "command", "notes", "annotation");

	public PresentationPage(XmlReader reader)
	{
		// The lists must exist before readChildren runs, because the child handler appends to them
		// directly.
		initLists();

        readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				// Indexes 0-8 map to string fields that are stored verbatim. Any other name,
				// including the child names later in the table, returns false.
				switch(PresentationPage.elementNames.indexOf(name))
				{
					case 0:
						PresentationPage.this.useHeaderName = value;
						return true;
					case 1:
						PresentationPage.this.useFooterName = value;
						return true;
					case 2:
						PresentationPage.this.useDateTimeName = value;
						return true;
					case 3:
						PresentationPage.this.drawName = value;
						return true;
					case 4:
						PresentationPage.this.styleName = value;
						return true;
					case 5:
						PresentationPage.this.masterPageName = value;
						return true;
					case 6:
						PresentationPage.this.pageLayoutName = value;
						return true;
					case 7:
						PresentationPage.this.drawId = value;
						return true;
					case 8:
						PresentationPage.this.navOrder = value;
						return true;
				}
				return false;
			}
		});
        readChildren(reader, new ElementBase.ChildHandler()
             {
                 @Override
                 public boolean handleChild(XmlReader childReader)
                 {
                     // Children are matched by local name, so the namespace prefix in the document
                     // does not affect the lookup. Example: draw:circle has local name circle,
                     // which is index 16, and becomes an OdfShape stored under "circle".
                     switch (PresentationPage.elementNames.indexOf(reader.getLocalName()))
                     {
                         default:
                             return false;
                         // forms is a single slot, so a second forms child replaces the first.
                         case 9:
                             PresentationPage.this.forms = new FormProperties(reader);
                             break;
                         // Cases 10-26 each build the class for that shape name and append it to
                         // shapes, which keeps the children's order for writing.
                         case 10:
                             GraphicProperties rect = new GraphicProperties(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("rect", rect));
                             break;
                         case 11:
                             DrawShape3 line = new DrawShape3(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("line", line));
                             break;
                         case 12:
                             DrawShape4 polyline = new DrawShape4(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("polyline", polyline));
                             break;
                         case 13:
                             DrawShape polygon = new DrawShape(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("polygon", polygon));
                             break;
                         case 14:
                             DrawShapeNode regularPolygon = new DrawShapeNode(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("regular-polygon", regularPolygon));
                             break;
                         case 15:
                             DrawingShape path = new DrawingShape(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("path", path));
                             break;
                         case 16:
                             OdfShape circle = new OdfShape(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("circle", circle));
                             break;
                         case 17:
                             DrawingShape2 ellipse = new DrawingShape2(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("ellipse", ellipse));
                             break;
                         case 18:
                             GroupShape2 g = new GroupShape2(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("g", g));
                             break;
                         case 19:
                             DrawPageElement pageThumbnail = new DrawPageElement(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("page-thumbnail", pageThumbnail));
                             break;
                         case 20:
                             DrawingShape3 frame = new DrawingShape3(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("frame", frame));
                             break;
                         case 21:
                             ShapeElement2 measure = new ShapeElement2(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("measure", measure));
                             break;
                         case 22:
                             DrawShapeElement caption = new DrawShapeElement(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("caption", caption));
                             break;
                         case 23:
                             ConnectorShape connector = new ConnectorShape(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("connector", connector));
                             break;
                         case 24:
                             ControlShape control = new ControlShape(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("control", control));
                             break;
                         case 25:
                             Scene3D scene = new Scene3D(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("scene", scene));
                             break;
                         case 26:
                             OdfDrawShape customShape = new OdfDrawShape(reader);
                             PresentationPage.this.shapes.addItem(new NamedValue("custom-shape", customShape));
                             break;
                         // Cases 27-38 all assign the single animations slot and replace any
                         // earlier animation child.
                         case 27:
                             PresentationPage.this.animations = new NamedValue("animations", new AnimationsElement(reader));
                             break;
                         case 28:
                             PresentationPage.this.animations = new NamedValue("animate", new AnimateElement4(reader));
                             break;
                         case 29:
                             PresentationPage.this.animations = new NamedValue("set", new SmilAnimation(reader));
                             break;
                         case 30:
                             PresentationPage.this.animations = new NamedValue("animateMotion", new AnimateElement2(reader));
                             break;
                         case 31:
                             PresentationPage.this.animations = new NamedValue("animateColor", new SmilAnimation2(reader));
                             break;
                         case 32:
                             PresentationPage.this.animations = new NamedValue("animateTransform", new AnimateElement(reader));
                             break;
                         case 33:
                             PresentationPage.this.animations = new NamedValue("transitionFilter", new SmilAnimationBehavior(reader));
                             break;
                         case 34:
                             PresentationPage.this.animations = new NamedValue("par", new TimingNode(reader));
                             break;
                         case 35:
                             PresentationPage.this.animations = new NamedValue("seq", new AnimationNode(reader));
                             break;
                         case 36:
                             PresentationPage.this.animations = new NamedValue("iterate", new AnimationNode2(reader));
                             break;
                         case 37:
                             PresentationPage.this.animations = new NamedValue("audio", new AnimationNode4(reader));
                             break;
                         case 38:
                             PresentationPage.this.animations = new NamedValue("command", new AnimationNode3(reader));
                             break;
                         case 39:
                             // A repeated notes child replaces the earlier one.
                             PresentationPage.this.notes = new MasterPage(reader);
                             break;
                         // Annotations go into their own list rather than into shapes, so on
                         // output they follow the notes instead of appearing among the shapes.
                         case 40:
                             DrawShape2 drawShape2 = new DrawShape2(reader);
                             PresentationPage.this.annotations.addItem(drawShape2);
                     }
                     return true;
                 }
             });
	}

	/**
	 * Builds an empty page with both lists ready; every string field and the forms, animation and
	 * notes slots stay null.
	 */
	public PresentationPage()
{
		initLists();
	}

	/**
	 * Both constructors call this, so shapes and annotations are never null for the child handler,
	 * createShape or writeElement.
	 */
	private void initLists()
{
		this.shapes = new List<>();
		this.annotations = new List<>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		// The output order is fixed: attributes, then forms, shapes, animation, notes and
		// annotations, whatever order the children were read in. Example: a page read as
		// annotation then rect is written back as rect then annotation.
		writer.writeStartElement(prefix, localName, null);
		if (this.useHeaderName != null)
			writer.writeAttribute("presentation:use-header-name", this.useHeaderName);
		if (this.useFooterName != null)
			writer.writeAttribute("presentation:use-footer-name", this.useFooterName);
		if (this.useDateTimeName != null)
			writer.writeAttribute("presentation:use-date-time-name", this.useDateTimeName);
		if (this.drawName != null)
			writer.writeAttribute("draw:name", this.drawName);
		if (this.styleName != null)
			writer.writeAttribute("draw:style-name", this.styleName);
		// Unlike the other attributes, this one is passed to the writer with no null check.
		writer.writeAttribute("draw:master-page-name", this.masterPageName);
		if (this.pageLayoutName != null)
			writer.writeAttribute("presentation:presentation-page-layout-name", this.pageLayoutName);
		if (this.drawId != null)
			writer.writeAttribute("draw:id", this.drawId);
		if (this.navOrder != null)
			writer.writeAttribute("draw:nav-order", this.navOrder);

		if (this.forms != null)
			this.forms.writeElement("office", writer, "forms");
		// Shapes are written in list order. Each NamedValue's name is looked up in the table to
		// select the cast, and the same name becomes the element's local name.
		Iterator iterator = this.shapes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue namedValue = (NamedValue)iterator.next();
				switch(elementNames.indexOf(namedValue.getName()))
				{
					case 10:
						((GraphicProperties)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 11:
						((DrawShape3)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 12:
						((DrawShape4)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 13:
						((DrawShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 14:
						((DrawShapeNode)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 15:
						((DrawingShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 16:
						((OdfShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 17:
						((DrawingShape2)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 18:
						((GroupShape2)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 19:
						((DrawPageElement)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 20:
						((DrawingShape3)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 21:
						((ShapeElement2)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 22:
						((DrawShapeElement)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 23:
						((ConnectorShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					case 24:
						((ControlShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
						break;
					// Every shape uses prefix draw except scene (index 25), which is written under
					// dr3d.
					case 25:
						((Scene3D)namedValue.getValue()).writeElement("dr3d", writer, namedValue.getName());
						break;
					case 26:
						((OdfDrawShape)namedValue.getValue()).writeElement("draw", writer, namedValue.getName());
				}

			}
		}
		finally
		{
			// The iterator is disposed only when the collection returns one that implements
			// IDisposable. The finally block runs this even if a shape's writeElement throws.
			if (TypeCheck.isInstance(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		if (this.animations != null)
		{
			// The animation root is written with prefix presentation only for "animations" (index
			// 27); every other animation name, from 28 to 38, is written under anim.
			switch(elementNames.indexOf(this.animations.getName()))
			{
				case 27:
					((AnimationsElement)this.animations.getValue()).writeElement("presentation", writer, this.animations.getName());
					break;
				case 28:
					((AnimateElement4)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 29:
					((SmilAnimation)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 30:
					((AnimateElement2)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 31:
					((SmilAnimation2)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 32:
					((AnimateElement)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 33:
					((SmilAnimationBehavior)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 34:
					((TimingNode)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 35:
					((AnimationNode)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 36:
					((AnimationNode2)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 37:
					((AnimationNode4)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
					break;
				case 38:
					((AnimationNode3)this.animations.getValue()).writeElement("anim", writer, this.animations.getName());
			}

		}

		// Notes come after the animation and before the annotations, always as presentation:notes.
		if (this.notes != null)
			this.notes.writeElement("presentation", writer, "notes");
		// Every annotation is written as officeooo:annotation. The finally block below disposes
		// this iterator the same way as the shape iterator.
		Iterator annotationIterator = this.annotations.iterator();
		try
		{
			while (annotationIterator.hasNext())
				((DrawShape2)annotationIterator.next()).writeElement("officeooo", writer, "annotation");
		}
		finally
		{
			if (TypeCheck.isInstance(annotationIterator, IDisposable.class))
				((IDisposable)annotationIterator).dispose();
		}

		writer.writeEndElement();
	}

	/**
	 * Creates an empty shape for a name in indexes 10-26, appends it to the end of shapes and
	 * returns the wrapper so the caller can fill in the shape. Example: createShape("frame") adds
	 * NamedValue("frame", new DrawingShape3()), which is later written as draw:frame. Any other
	 * name, such as "notes" or "animate", throws an exception whose message names it.
	 */
	public final NamedValue createShape(String name)
	{
		NamedValue namedValue;
		switch(elementNames.indexOf(name))
		{
			case 10:
				namedValue = new NamedValue("rect", new GraphicProperties());
				break;
			case 11:
				namedValue = new NamedValue("line", new DrawShape3());
				break;
			case 12:
				namedValue = new NamedValue("polyline", new DrawShape4());
				break;
			case 13:
				namedValue = new NamedValue("polygon", new DrawShape());
				break;
			case 14:
				namedValue = new NamedValue("regular-polygon", new DrawShapeNode());
				break;
			case 15:
				namedValue = new NamedValue("path", new DrawingShape());
				break;
			case 16:
				namedValue = new NamedValue("circle", new OdfShape());
				break;
			case 17:
				namedValue = new NamedValue("ellipse", new DrawingShape2());
				break;
			case 18:
				namedValue = new NamedValue("g", new GroupShape2());
				break;
			case 19:
				namedValue = new NamedValue("page-thumbnail", new DrawPageElement());
				break;
			case 20:
				namedValue = new NamedValue("frame", new DrawingShape3());
				break;
			case 21:
				namedValue = new NamedValue("measure", new ShapeElement2());
				break;
			case 22:
				namedValue = new NamedValue("caption", new DrawShapeElement());
				break;
			case 23:
				namedValue = new NamedValue("connector", new ConnectorShape());
				break;
			case 24:
				namedValue = new NamedValue("control", new ControlShape());
				break;
			case 25:
				namedValue = new NamedValue("scene", new Scene3D());
				break;
			case 26:
				namedValue = new NamedValue("custom-shape", new OdfDrawShape());
				break;
			default:
				throw new com.belvovio.signature.internal.compat.dotnet.runtime.exceptions.Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
		}

		// The append happens only after the switch, so a rejected name adds nothing to the list.
		this.shapes.addItem(namedValue);

		return namedValue;
	}

	public final String getUseFooterName()
	{
		return this.useFooterName;
	}

	public final String getUseDateTimeName()
	{
		return this.useDateTimeName;
	}

	public final String getDrawName()
	{
		return this.drawName;
	}
	public final void setDrawName(String value) {
		this.drawName = value;
	}
	public final String getStyleName() {
		return this.styleName;
	}
	public final void setStyleName(String value) {
		this.styleName = value;
	}
	public final String getMasterPageName() {
		return this.masterPageName;
	}
	public final void setMasterPageName(String value) {
		this.masterPageName = value;
	}
	public final String getPageLayoutName() {
		return this.pageLayoutName;
	}
	public final void setDrawId(String value) {
		this.drawId = value;
	}
	/**
	 * Returns the live list, so adding or removing entries here changes what writeElement outputs.
	 * On write, an entry whose name is outside 10-26 is skipped, and one whose value does not
	 * match its name's class fails the cast.
	 */
	public final List<NamedValue> getShapes() {
		return this.shapes;
	}
	/**
	 * Holds a name from indexes 27-38 paired with its animation object, or null when no animation
	 * child was read.
	 */
	public final NamedValue getAnimations() {
		return this.animations;
	}
	public final MasterPage getNotes() {
		return this.notes;
	}
	/**
	 * Returns the annotations as an array, in the order they were read.
	 */
	public final DrawShape2[] getAnnotations() {
		return this.annotations.toArray(new DrawShape2[0]);
	}
}
