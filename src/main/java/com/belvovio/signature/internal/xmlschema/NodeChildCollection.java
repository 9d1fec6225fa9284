/*
 * Particle owning a children list, created once and handed out by getChildren for callers to fill,
 * and a type name that starts as the empty qualified name instead of null.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlQualifiedName;
import com.belvovio.signature.internal.compat.port.runtime.Collections.ArrayList;

public class NodeChildCollection extends SchemaParticle
{
	private ArrayList children = new ArrayList();
	
	private XmlQualifiedName type;

	public final ArrayList getChildren() {
		return children;
	}

	public final XmlQualifiedName getType() {
		return type;
	}

	public final void setType(XmlQualifiedName value) {
		this.type = value;
	}

	public NodeChildCollection()
	{
		this.type = XmlQualifiedName.EMPTY;
	}

}
