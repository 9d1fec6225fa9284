/*
 * Immutable description of one package relationship: its id, its type, its target and whether that
 * target lies outside the package.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.opc;

import com.belvovio.signature.internal.support.io.IndexUtils;

public class Relationship
{
	private final String id;
	private final String type;
	private final String target;
	private final boolean external;

	public Relationship(String id, String type, String target, boolean external)
	{
		// id, type and target are each passed through requireNotNull before any field is set; only
		// the external flag goes unchecked.
		IndexUtils.requireNotNull(id, "id");
		IndexUtils.requireNotNull(type, "type");
		IndexUtils.requireNotNull(target, "target");
		this.id = id;
		this.type = type;
		this.target = target;
		this.external = external;
	}

	public String getId()
	{
		return id;
	}

	public String getType()
	{
		return type;
	}

	public String getTarget()
	{
		return target;
	}

	public boolean isExternal()
	{
		return external;
	}
}
