package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/**
 Represents a collection of MapiCalendarTimeZoneInfo instances.
 */
public final class MapiCalendarTimeZoneInfoCollection extends List<MapiCalendarTimeZoneInfo>
{
}
