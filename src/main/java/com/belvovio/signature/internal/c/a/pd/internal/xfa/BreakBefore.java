package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The Class BreakBefore.
 */
class BreakBefore extends XfaElement
{

	@Override
	public TemplateElement createCopy()
	{
		return new BreakBefore();
	}

	/**
	 * Initializes a new instance of the BreakBefore class.
	 */
	public BreakBefore()
	{
		PropertyFactory.createString( this, "leader", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createBoolean( this, "startNew", false );//$NON-NLS-1$
		PropertyFactory.createString( this, "target", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "trailer", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createObject( this, "targetType", TypeConverter.box( FormValueMapper.SubmitKind.Default ) );//$NON-NLS-1$
		PropertyFactory.createString( this, "use", StringHelper.Empty ); //$NON-NLS-1$
		PropertyFactory.createString( this, "usehref", StringHelper.Empty ); //$NON-NLS-1$
	}

	/**
	 * Gets the element name.
	 *
	 * @return the element name
	 */
	static String getElementName2()
	{
		return "breakBefore";//$NON-NLS-1$

	}

	@Override
	public String getTagName()
	{
		return getElementName2();
	}

	

	@Override
	public String[] getChildNames()
	{
		return new String[] { };
	}
}
