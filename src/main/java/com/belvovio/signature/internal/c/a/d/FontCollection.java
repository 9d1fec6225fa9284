/*
 * A list of Font objects under an element node named FaceNames whose default state comes from this
 * collection. Fonts join through add, which first points each font's node at this collection's
 * node. They can then be found by position, by ID or by name.
 */
package com.belvovio.signature.internal.c.a.d;

import java.util.ArrayList;

/**
 * 包含了关于字体属性的集合，也就是Font对象
 */
public class FontCollection extends Collection
	{
	class FontCollectionNode extends ElementNode
	{
		private FontCollection owner;
		
		FontCollectionNode(FontCollection fontCollection, ElementNode elementNode)
		{
			super(fontCollection.getNodeName(), elementNode);
			this.owner = fontCollection;
		}
		
		@Override
		boolean isDefault()
		{
			return this.owner.isDefault();
		}
	}
	
	private ElementNode node;
	
	FontCollection(ElementNode elementNode)
	{
		this.node = new FontCollectionNode(this, elementNode);
	}
	
	/**
	 * FontCollection类的默认构造函数
	 */
	public FontCollection()
	{
		this(null);
	}
	
	public int add(Font fontFaceName)
	{
		// The font's node is given this collection's node as its parent before the font is
		// appended; a null font fails here, before anything is added.
		fontFaceName.getNode().setParent(this.getNode());
		return com.belvovio.signature.internal.libs.office.diagram.common.util.collections.ListHelper.add(this.children(), fontFaceName);
	}
	
	public void remove(Font fontFaceName)
	{
		this.children().remove(fontFaceName);
	}

	public Font get(int idx)
	{
		return (Font)this.children().get(idx);
	}
	
	/**
	 * 通过Font对象的ID来获得Font对象
	 * @param fontID Font对象的ID
	 * @return Font对象
	 */
	public Font getFont(int fontID)
	{
		Font result = null;
		
		// Both lookups need children() to be an ArrayList and scan it from the start. Each returns
		// the first match, or null if nothing matches, so when IDs or names repeat, the earliest
		// added font is found.
		ArrayList fonts = (ArrayList)this.children();
		for(int i=0; i<fonts.size(); i++)
		{
			Font font = (Font)fonts.get(i);
			if (font.getID() == fontID)
			{
				result = font;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 通过字体的名称获得Font对象
	 * @param fontName 字体名称
	 * @return Font对象
	 */
	Font findByName(String fontName)
	{
		Font result = null;

		ArrayList fonts = (ArrayList)this.children();
		for(int i=0; i<fonts.size(); i++)
		{
			Font font = (Font)fonts.get(i);
			if (com.belvovio.signature.internal.libs.office.diagram.common.util.StringHelper.areEqual(font.getName(), fontName))
			{
				result = font;
				break;
			}
		}
		return result;
	}
	
	ElementNode getNode()
	{
		return this.node;
	}
	
	String getNodeName()
	{
		return "FaceNames";
	}
}
