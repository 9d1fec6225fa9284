package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/**
 * Represents a collection of distribution list members.
 */
public final class MapiDistributionListMemberCollection extends List<MapiDistributionListMember>
{
}
