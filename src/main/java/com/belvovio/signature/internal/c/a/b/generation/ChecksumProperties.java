/*
 * Reports checksum settings: enable starts at the library default and alwaysShow stays false, as
 * neither has a setter here, and toString prints both.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.BarCodeDefaults;
import com.belvovio.signature.internal.vendor.library.barcode.EnableChecksum;
import com.belvovio.signature.internal.vendor.library.barcode.internal.system.StringHelper;

public final class ChecksumProperties
{
	private EnableChecksum enable;
	public EnableChecksum getEnable()
	{
		return this.enable;
	}

	private boolean alwaysShow;
	public boolean getAlwaysShow()
	{
		return this.alwaysShow;
	}

	public ChecksumProperties()
	{
		this.enable = BarCodeDefaults.DEFAULT_ENABLE_CHECKSUM;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("Enable: {0}; AlwaysShow: {1};", new Object[]{getEnable(), getAlwaysShow()});
	}
}
