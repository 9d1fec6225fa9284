package com.belvovio.signature.internal.common.api.base.internal.model;

import com.belvovio.signature.internal.arrayutil.Version;

/**
 * Plain key and value strings paired with a Version field.
 */
public class Header
{
	public String key;
	public String value;
	public Version encoding;
}
