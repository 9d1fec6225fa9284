/*
 * Integer enumeration of NONE, SKIP, LAX and STRICT, numbered 0 to 3 and registered with EnumBase
 * under capitalized names at class load. The last three carry lowercase EnumName values while NONE
 * carries only XmlMarker, and the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.metadata.EnumName;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;

public final class ProcessContents extends EnumBase
{
  static {
		EnumBase.register(new EnumBase.ValueEnumInfo(ProcessContents.class, Integer.class) {
			{
				addValue("None", ProcessContents.NONE);
				addValue("Skip", ProcessContents.SKIP);
				addValue("Lax", ProcessContents.LAX);
				addValue("Strict", ProcessContents.STRICT);
			}
		});
	}

	@XmlMarker
	public static final int NONE = 0;
	@EnumName(value = "skip")
	public static final int SKIP = 1;
	@EnumName(value = "lax")
	public static final int LAX = 2;
	@EnumName(value = "strict")
	public static final int STRICT = 3;

  private ProcessContents()
  {
  }
}
