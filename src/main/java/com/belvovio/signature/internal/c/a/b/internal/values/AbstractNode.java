package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.AttributeCollection;
import com.belvovio.signature.internal.core.api.base.internal.metadata.ExcludeMarker;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.NodeRule;

/**
 * Position and length start at 0 and enabled starts false. The hook methods do nothing unless a
 * subclass overrides them.
 */
public abstract class AbstractNode implements Cloneable
{
	/** 
	 * Holds start position of the node.
	 
	 */
	private int position = 0;

	@XmlMarker
	public final int getPosition()
	{
		return position;
	}

	@XmlMarker
	public final void setPosition(int value)
	{
		position = value;
	}

	/** 
	 * Holds length of the node.
	 
	 */
	private int length = 0;

	@XmlMarker
	public final int getLength()
	{
		return length;
	}

	@XmlMarker
	public final void setLength(int value)
	{
		length = value;
	}

	/** 
	 Gets or sets the node name.
	
	 */
	private String name;

	@XmlMarker
	public final String getName()
	{
		return name;
	}

	@XmlMarker
	public final void setName(String value)
	{
		name = value;
	}

	/** 
	 Gets or sets the parent node.
	
	 */
	private AbstractNode parent;

	@XmlMarker
	public final AbstractNode getParent()
	{
		return parent;
	}

	@XmlMarker
	public final void setParent(AbstractNode value)
	{
		parent = value;
	}

	/** 
	 Gets custom metadata annotations, associated with this element.
	 The property is lazy-initialized.
	
	 @return Annotations collection.
	 */
	private AttributeCollection annotations;

	@ExcludeMarker
	public final AttributeCollection getAnnotations()
	{
		// The collection is created lazily, so this getter never returns null, even after
		// setAnnotations(null).
		if (annotations == null)
		{
			annotations = new AttributeCollection();
		}
		return annotations;
	}

	@ExcludeMarker
	public final void setAnnotations(AttributeCollection value)
	{
		annotations = value;
	}

	/** 
	 Executes on start of particular node.
	
	 @param stack Stack of nodes.
	 @param container Destination container.
	 */
	public void onStart(AttributeList stack, Object container)
	{
	}

	/** 
	 Executes on end of particular node.
	
	 @param stack Stack of nodes.
	 @param container Destination container.
	 
	 */
	public void onEnd(AttributeList stack, Object container)
	{
	}

	/** 
	 Executes on visit of particular node.
	
	 @param stack Stack of nodes.
	 */
	public void onVisit(AttributeList stack)
	{
	}

	/** 
	 Gets or sets the assigned value of this node.
	
	
	 */
	@XmlMarker
	public String getTextValue()
	{
		// The base class stores no text: this returns null and the setter ignores its value.
		// Subclasses that hold text must override both.
		return null;
	}

	@XmlMarker
	public void setTextValue(String value)
	{
	}

	/** 
	 Apply rules to this node.
	
	 @param rules Rules.
	
	 */
	public void applyRules(NodeRule[] rules)
	{
	}

	/** 
	 Visits node with specified visitor.
	
	 @param visitor Visitor.
	
	 */
	public void visit(Annotation2 visitor)
	{
	}

	/** 
	 Gets or sets the display name of this node.
	
	
	 */
	@XmlMarker
	public String getDisplayName()
	{
		return null;
	}

	@XmlMarker
	public void setDisplayName(String value)
	{
	}

	/**
	 * Defaults to false until setEnabled is called.
	 */
	private boolean enabled;

	/**
	 Gets or sets the value to indicate if the node is enabled.
	 
	
	 */
	@XmlMarker
	public final boolean isEnabled()
	{
		return enabled;
	}

	@XmlMarker
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	public AbstractNode copy()
	{
		// Object.clone makes a shallow copy, so the copy shares its parent and annotations
		// references with the original.
		return (AbstractNode) cloneObject();
	}

	protected Object cloneObject()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// This class implements Cloneable, so Object.clone does not throw here. Only an
			// overriding clone could reach this line.
			throw new IllegalStateException(ex);
		}
	}
}
