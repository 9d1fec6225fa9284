package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The bind element.
 */
public class Bind extends XfaElement
{

	@Override
	public TemplateElement createCopy()
	{
		return new Bind();
	}

	/**
	 * Initializes a new instance of the Bind class.
	 */
	public Bind()
	{
		PropertyFactory.createString( this, "ref", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createObject( this, "match", TypeConverter.box( FormValueMapper.DocKind.Default ) );//$NON-NLS-1$
	}

	/**
	 * Gets the element name.
	 *
	 * @return the element name
	 */
	public static String getElementName6()
	{
		return "bind";//$NON-NLS-1$

	}

	/**
	 * Gets the match.
	 *
	 * @return the match
	 */
	public FormValueMapper.DocKind getMatch()
	{
		return (FormValueMapper.DocKind) findAttribute( "match" ).getValue();//$NON-NLS-1$

	}

	/**
	 * Gets the ref.
	 *
	 * @return the ref
	 */
	public String getRef()
	{
		return (String) findAttribute( "ref" ).getValue();//$NON-NLS-1$

	}

	@Override
	public String getTagName()
	{
		
		return getElementName6();
	}

	@Override
	public String[] getChildNames()
	{
		return new String[] { PictureElement.elementName() } ;
	}

	/**
	 * Gets the nearest ancestor that is a Bind element.
	 *
	 * @param elt the elt
	 * @return the named ancestor
	 */
	static Bind getNamedAncestor( XslNodeBase elt )
	{
		if ( TypeConverter.isInstance( elt.getParent(), Bind.class ) || elt.getParent() == null )
			return TypeConverter.asType( elt.getParent(), Bind.class );
		return getNamedAncestor( elt.getParent() );
	}

	@Override
	public void applyAttributes( RenderContext2 context, XmlNode srcElement )
	{
		super.applyAttributes( context, srcElement );
		if ( getMatch().equals( FormValueMapper.DocKind.Reference ) && !StringHelper.isNullOrEmpty( getRef() ) )
		{
			if ( StringHelper.startsWith( getRef(), "$" ) )//$NON-NLS-1$

			{
				// Builds a chain of noderef nodes, one per part of the reference
				String[] nodes = StringHelper.split( StringHelper.trim( getRef(), new char[] {  } ), new char[] {  }, (short) 1 );
				XslNodeBase tempItem = this;
				for ( String i : nodes )
				{
					NoderefNode newNode = new NoderefNode();
					newNode.setNodeValue( i );
					( (SomNode) newNode ).setParent( tempItem );
					tempItem.getChildNodes().add( newNode );
					tempItem = newNode;
				}
			}
		}
	}

	/**
	 * The Class NoderefNode.
	 */
	static class NoderefNode extends XslNodeBase
	{
		
		/**
		 * Initializes a new instance of the NoderefNode class.
		 */
		public NoderefNode()
		{
			setNodeName( "noderef" );//$NON-NLS-1$

		}

		@Override
		public XslNodeBase createEmptyCopy()
		{
			return new NoderefNode();
		}

		@Override
		public boolean isEmptyNode()
		{
			return true;
		}
	}

	@Override
	public  boolean isEmptyNode()
	{
		return true;
	}

	
}
