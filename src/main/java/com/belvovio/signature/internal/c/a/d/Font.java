/*
 * Holds one font face entry: an ID, a name, string and flag attributes, and an element node named
 * FaceName whose default state comes from this object. Every attribute starts from a sentinel: the
 * lowest int, a null name, or an empty string. isDefault stays true only while each attribute
 * still holds its sentinel.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * 表示visio中的字体属性节点
 */
public class Font
{
	class FontNode extends ElementNode
	{
		private Font owner;
		
		FontNode(Font font, ElementNode elementNode)
		{
			super(font.getNodeName(), elementNode);
			this.owner = font;
		}
		
		@Override
		boolean isDefault()
		{
			return this.owner.isDefault();
		}

        @Override
        protected String describeWithId()
        {
            // Appends the font ID to the node's description through the "[{0}]" pattern.
            return super.describeWithId() + com.belvovio.signature.internal.libs.office.diagram.common.util.StringHelper.format("[{0}]", new Object[]{Integer.valueOf(this.owner.getID())});
        }
    }
	
	/**
	 * Holds the value that getID and setID read and write; node2 below holds the element node.
	 */
	private int node = Integer.MIN_VALUE;
	private String name = null;
	private String unicodeRanges = "";
	private String charSets = "";
	private String panos = "";
	private int flags = Integer.MIN_VALUE;
	private ElementNode node2;
	
	/**
	 * 字体
	 * 
	 * Font类的默认构造函数
	 */
	public Font()
	{
		// Passes a null element node to the other constructor.
		this(null);
	}

	Font(ElementNode elementNode)
	{
		this.node2 = new FontNode(this, elementNode);
	}

	ElementNode getNode()
	{
		return this.node2;
	}

	String getNodeName()
	{
		return "FaceName";
	}

	boolean isDefault()
	{
		// The name is compared with null, not with the empty string, so setName("") alone makes
		// this false; the three string attributes count as default only while they are empty.
		return (((((((this.node == Integer.MIN_VALUE) 
				&& (this.name == null))
				&& ("".equals(this.unicodeRanges)))
				&& ("".equals(this.charSets)))
				&& ("".equals(this.panos)))
				&& (this.flags == Integer.MIN_VALUE))
		);
	}

	/**
	 * 返回字体ID
	 *
	 * @return 返回此特定字体的唯一标识符。
	 */
	public int getID()
	{
		return this.node;
	}
	
	/**
	 * 设置字体ID
	 *
	 * @param value 此特定字体的唯一标识符。
	 */
	public void setID(int value)
	{
		this.node = value;
	}
	
	/**
	 * 返回字体名
	 *
	 *
	 * @return 返回字体名称
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * 设置字体名
	 *
	 *
	 * @param value 字体的名称。
	 */
	public void setName(String value)
	{
		this.name = value;
	}
	
	public String getUnicodeRanges()
	{
		return this.unicodeRanges;
	}
	
	public void setUnicodeRanges(String value)
	{
		this.unicodeRanges = value;
	}
	
	public String getCharSets()
	{
		return this.charSets;
	}
	
	public void setCharSets(String value)
	{
		this.charSets = value;
	}
	
	public String getPanos()
	{
		return this.panos;
	}
	
	public void setPanos(String value)
	{
		this.panos = value;
	}
	
	public int getFlags()
	{
		return this.flags;
	}
	
	public void setFlags(int value)
	{
		this.flags = value;
	}
}
