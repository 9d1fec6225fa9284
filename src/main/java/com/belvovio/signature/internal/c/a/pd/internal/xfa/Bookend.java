package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class Bookend.
 */
class Bookend extends TemplateElement
{

	/**
	 * Initializes a new instance of the Bookend class.
	 */
	public Bookend()
	{
		PropertyFactory.createString( this, "leader", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "trailer", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "use", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "usehref", StringHelper.Empty );//$NON-NLS-1$
	}

	/**
	 * Gets the element name.
	 *
	 * @return the element name
	 */
	static String getElementName5()
	{
		return "bookend";//$NON-NLS-1$

	}

	@Override
	public String getTagName()
	{
		return getElementName5();
	}

	@Override
	public TemplateElement createCopy()
	{
		return new Bookend();
	}
}
