package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The Class Break.
 */
class Break extends XfaElement
{
	
	/** The flag. */
	private boolean flag = false;

	/**
	 * Initializes a new instance of the Break class.
	 */
	public Break()
	{

		PropertyFactory.createObject( this, "after", TypeConverter.box( FormValueMapper.SubmitKind.Default ) );//$NON-NLS-1$
		PropertyFactory.createObject( this, "before", TypeConverter.box( FormValueMapper.SubmitKind.Default ) );//$NON-NLS-1$
		PropertyFactory.createString( this, "afterTarget", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "beforeTarget", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "bookendLeader", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "bookendTrailer", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "overflowLeader", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "overflowTarget", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "overflowTrailer", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createBoolean( this, "startNew", false );//$NON-NLS-1$
		PropertyFactory.createString( this, "use", StringHelper.Empty ); //$NON-NLS-1$
		PropertyFactory.createString( this, "usehref", StringHelper.Empty ); //$NON-NLS-1$
		
	}

	/**
	 * Gets the element name.
	 *
	 * @return the element name
	 */
	static String getElementName7()
	{
		return "break";//$NON-NLS-1$
	}

	@Override
	public TemplateElement createCopy()
	{
		return new Break();
	}

	/**
	 * Gets the after target.
	 *
	 * @return the after target
	 */
	String getAfterTarget()
	{
		return (String) findAttribute( "afterTarget" ).getValue();//$NON-NLS-1$
	}

	/**
	 * Gets the after.
	 *
	 * @return the after
	 */
	FormValueMapper.SubmitKind getAfter()
	{
		return (FormValueMapper.SubmitKind) findAttribute( "after" ).getValue();//$NON-NLS-1$
	}

	/**
	 * Gets the before.
	 *
	 * @return the before
	 */
	FormValueMapper.SubmitKind getBefore()
	{
		return (FormValueMapper.SubmitKind) findAttribute( "before" ).getValue();//$NON-NLS-1$
	}

	/**
	 * Sets the before.
	 *
	 * @param value the new before
	 */
	public void setBefore( FormValueMapper.SubmitKind value )
	{
		findAttribute( "before" ).setValue( TypeConverter.box( value ) );//$NON-NLS-1$
	}

	/**
	 * Gets the before target.
	 *
	 * @return the before target
	 */
	String getBeforeTarget()
	{
		return (String) findAttribute( "beforeTarget" ).getValue();//$NON-NLS-1$
	}

	/**
	 * Sets the before target.
	 *
	 * @param value the new before target
	 */
	void setBeforeTarget( String value )
	{
		findAttribute( "beforeTarget" ).setValue( value );//$NON-NLS-1$
	}

	/**
	 * Checks if is start new.
	 *
	 * @return true, if is start new
	 */
	boolean isStartNew()
	{
		
		return TypeConverter.unbox( findAttribute( "startNew" ).getValue(), boolean.class ).booleanValue();//$NON-NLS-1$
	}

	/**
	 * Sets the start new.
	 *
	 * @param value the new start new
	 */
	void setStartNew( boolean value )
	{
		findAttribute( "startNew" ).setValue( TypeConverter.box( Boolean.valueOf( value ) ) );//$NON-NLS-1$
	}

	/**
	 * Gets the flag.
	 *
	 * @return the flag
	 */
	boolean getFlag()
	{
		return flag;
	}

	/**
	 * Sets the flag.
	 *
	 * @param value the new flag
	 */
	void setFlag( boolean value )
	{
		flag = value;
	}

	@Override
	public String getTagName()
	{
		return getElementName7();
	}

	@Override
	public String[] getChildNames()
	{
		return new String[] { ExtrasStyle.tagName() };
	}
}
