/*
 * Save options for WebDAV contacts, which pass format code 1 to ContactSaveOptions where
 * VCardSaveOptions passes 0.
 */
package com.belvovio.signature.internal.c.a.e;

/**
 Specifies options for saving WebDavContact.
*/
public class WebDavContactSaveOptions extends ContactSaveOptions
{

	public WebDavContactSaveOptions()
	{
		super(1);
	}

	public static WebDavContactSaveOptions createDefault()
	{
		return new WebDavContactSaveOptions();
	}
}
