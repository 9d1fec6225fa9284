/*
 * Holds a fixed description of a package part, made of its name, MIME part, relationship id and
 * target, and decides from the content type whether it counts as an Open XML part.
 */
package com.belvovio.signature.internal.slides;

class PartReference
{

	private final String name;
	private final com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart mimePart;
	private final String relationshipId;
	private final String target;

	public PartReference(String name, com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart mimePart, String relationshipId, String target)
	{
		this.name = name;
		this.mimePart = mimePart;
		this.relationshipId = relationshipId;
		this.target = target;
	}

	public final String getName()
	{
		return name;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.openxml.MimePart getMimePart()
	{
		return mimePart;
	}

	public final String getRelationshipId()
	{
		return relationshipId;
	}

	/**
	 * True when the content type contains "openxmlformats" but is not exactly the OLE object type,
	 * so OLE parts are excluded even though their type contains that text.
	 */
	public final boolean isOpenXmlPart()
	{
		return !"application/vnd.openxmlformats-officedocument.oleObject".equals(getMimePart().getContentType())
				&& com.belvovio.signature.internal.slides.ms.System.StringExtensions.contains(getMimePart().getContentType(), "openxmlformats");
	}

	public final String getTarget()
	{
		return target;
	}
}
