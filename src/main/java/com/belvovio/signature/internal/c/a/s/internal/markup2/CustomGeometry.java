/*
 * Models a custom geometry element with up to five optional lists plus the path list. The reading
 * constructor fills fields from child elements matched by their position in geometryChildNames.
 * The new* methods each create one optional child and throw on a second call. writeTo emits the
 * children in a fixed order under the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CustomGeometry extends ElementBase {
	private GuideList2 avLst;
	private GuideList2 gdLst;
	private AdjustHandleList ahLst;
	private ConnectionCollection cxnLst;
	private Margins rect;
	private ElementList2 pathLst;
	private static final KeywordTable geometryChildNames = new KeywordTable("avLst",
	                                                                        "gdLst",
	                                                                        "ahLst",
	                                                                        "cxnLst",
	                                                                        "rect",
	                                                                        "pathLst");

	public CustomGeometry(XmlReader reader) {
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handleChild(XmlReader child) {
				// Dispatches on the outer reader's current local name by table index. A repeated
				// child replaces the earlier one, and unknown names return false as not handled.
				switch (geometryChildNames.indexOf(reader.getLocalName())) {
					case 0:
						avLst = new GuideList2(reader);
						break;
					case 1:
						gdLst = new GuideList2(reader);
						break;
					case 2:
						ahLst = new AdjustHandleList(reader);
						break;
					case 3:
						cxnLst = new ConnectionCollection(reader);
						break;
					case 4:
						rect = new Margins(reader);
						break;
					case 5:
						pathLst = new ElementList2(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	/**
	 * Only pathLst is created, because writeTo writes it without a null check. The optional
	 * children stay null until their new* method is called.
	 */
	public CustomGeometry() {
		pathLst = new ElementList2();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		// The DrawingML namespace is declared on this element only when the writer does not
		// already map "a" to it. This keeps the hard-coded "a" prefix on the children resolvable
		// without repeating the declaration in nested output.
		if (!"a".equals(writer
						        .lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
			writer.writeStartElement(prefix, localName,
			                         "http://schemas.openxmlformats.org/drawingml/2006/main");
		else
			writer.writeStartElement(prefix, localName, null);

		// Children follow the fixed order avLst, gdLst, ahLst, cxnLst, rect, pathLst. Absent
		// optional ones are skipped.
		if (avLst != null)
			avLst.writeElement("a", writer, "avLst");
		if (gdLst != null)
			gdLst.writeElement("a", writer, "gdLst");

		if (ahLst != null)
			ahLst.writeElement("a", writer, "ahLst");

		if (cxnLst != null)
			cxnLst.writeTo("a", writer, "cxnLst");
		if (rect != null)
			rect.writeTo("a", writer, "rect");

		pathLst.writeElement("a", writer, "pathLst");

		writer.writeEndElement();
	}

	public final GuideList2 newAvList() {
		// Creates avLst once. Calling again after reading or a previous call throws instead of
		// discarding the existing list; the other new* methods follow the same rule.
		if (avLst != null)
			throw new Exception("Only one <avLst> element can be added.");
		avLst = new GuideList2();
		return avLst;
	}

	public final GuideList2 newGdList() {
		if (gdLst != null)
			throw new Exception("Only one <gdLst> element can be added.");
		gdLst = new GuideList2();
		return gdLst;
	}

	public final AdjustHandleList newAhList() {
		if (ahLst != null)
			throw new Exception("Only one <ahLst> element can be added.");
		ahLst = new AdjustHandleList();
		return ahLst;
	}

	public final ConnectionCollection newCxnList() {
		if (cxnLst != null)
			throw new Exception("Only one <cxnLst> element can be added.");
		cxnLst = new ConnectionCollection();
		return cxnLst;
	}

	public final Margins newRect() {
		if (rect != null)
			throw new Exception("Only one <rect> element can be added.");
		rect = new Margins();
		return rect;
	}

	/**
	 * Returns null when no avLst was read or created; the getters for the other optional lists
	 * behave the same way.
	 */
	public final GuideList2 getAvList() {
		return avLst;
	}

	public final GuideList2 getGdList() {
		return gdLst;
	}

	public final AdjustHandleList getAhList() {
		return ahLst;
	}

	public final ConnectionCollection getCxnList() {
		return cxnLst;
	}

	public final Margins getRect() {
		return rect;
	}

	public final ElementList2 getPathList() {
		return pathLst;
	}
}
