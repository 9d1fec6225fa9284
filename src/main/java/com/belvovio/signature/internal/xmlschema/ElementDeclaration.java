/*
 * Particle holding a name and an array of members, both written only through setters; the array
 * reference is stored as passed.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.ElementMember;

public class ElementDeclaration extends SchemaParticle {
	private String name;
	
	private ElementMember[] members;

	public ElementDeclaration() {
		super();
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setMembers(ElementMember[] members) {
		this.members = members;
	}

}
