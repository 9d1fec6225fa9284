package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Each constant is a distinct bit, so results can be combined. For example CONTAINS | PRECEDING is
 * 0x0A.
 */
public final class DocumentPosition extends EnumBase {

	/**
	* The two nodes are disconnected.
	*/
	public final static short DISCONNECTED = 0x01;
	/**
	* The second node is preceding the reference node.
	*/
	public final static short PRECEDING = 0x02;
	/**
	* The second node is following the reference node.
	*/
	public final static short FOLLOWING = 0x04;
	/**
	* The second node contains the reference node.
	*/
	public final static short CONTAINS = 0x08;
	/**
	* The second node is contained by the reference node.
	*/
	public final static short CONTAINED_BY = 0x10;
	/**
	* The order of the two nodes is implementation specific.
	*/
	public final static short IMPLEMENTATION_SPECIFIC = 0x20;

	static {
		// Registers display names for the constants with Short as the underlying type. Values are
		// widened to long for registration.
		EnumBase.register(new EnumBase.EnumDefinition(DocumentPosition.class, Short.class) {
			{
				addConstant("Disconnected", (long) DISCONNECTED);
				addConstant("Preceding", (long) PRECEDING);
				addConstant("Following", (long) FOLLOWING);
				addConstant("Contains", (long) CONTAINS);
				addConstant("ContainedBy", (long) CONTAINED_BY);

				addConstant("ImplementationSpecific", (long) IMPLEMENTATION_SPECIFIC);
			}
		});
	}

	/**
	 * Private, so the class only holds constants and is never instantiated.
	 */
	private DocumentPosition() {}
}
