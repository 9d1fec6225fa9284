/*
 * Builds and walks a tree of rendering elements that mirrors a tree of markup model objects. The
 * static create method picks an element subclass from the model's runtime type. It then sets that
 * element's context, parent and model, adds it to the parent's children, and recurses into the
 * model's own children, so one call builds the whole subtree. Once the tree is built, refresh runs
 * prepareRefresh down through it. The search methods find elements by type below a node, by type
 * above it, or by display name. Subclasses hook in through the default methods for layout, refresh
 * preparation, child selection, container status and display name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalBlock;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Constraint2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConstraintList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataParameter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramLayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutNode2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresOfNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RuleListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmartArtProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Base node of the element tree; parent, context and model are assigned by create after
 * construction, and parent is set again by createChild.
 */
abstract class ChartElement
{
    /**
     * Created lazily by getChildren, so read it through that getter rather than through the field.
     */
    private ItemCollection children;
    private ChartElement   parent;
    private SmartArtRenderer      context;
    /**
     * The model object this element was built from; createChild reuses it to build another element
     * from the same model.
     */
    private ElementBase           model;
    
    public final ChartElement getParent()
    {
        return this.parent;
    }

    public final ItemCollection getChildren()
    {
        if (children == null)
            children = new ItemCollection();
        return children;
    }

    public final SmartArtRenderer getContext()
    {
        return context;
    }

    public String getDisplayName()
    {
        return StringHelper.Empty;
    }

    /**
     * Maps the model's runtime type to an element class. The checks run in this order and the
     * first match wins, so a model matching several types gets the earliest. A model of none of
     * these types yields null, and none of its children are walked below.
     */
    public static ChartElement create(SmartArtRenderer ctx, ElementBase model, ChartElement parent)
    {
        ChartElement element = null;
        if (TypeHelper.isInstance(model, LayoutNode2.class))
            element = new ConstraintGroup(ctx, (LayoutNode2)model);
        else if (TypeHelper.isInstance(model, DiagramLayoutNode.class))
            element = new ChartElementGroup(ctx, (DiagramLayoutNode)model);
        else if (TypeHelper.isInstance(model, LayoutDefinition2.class))
            element = SmartArtLayoutAlgorithm.createLayout((LayoutDefinition2)model);
        else if (TypeHelper.isInstance(model, PresOfNode.class))
            element = new ParagraphWrapper((PresOfNode)model);
        else if (TypeHelper.isInstance(model, ShapeProperties2.class))
            element = new ConnectorShape((ShapeProperties2)model);
        else if (TypeHelper.isInstance(model, ConstraintList.class))
            element = new SmartArtConstraintSolver((ConstraintList)model);
        else if (TypeHelper.isInstance(model, ConditionalBlock.class))
            element = new LayerGroup(ctx, (ConditionalBlock)model);
        else if (TypeHelper.isInstance(model, SmartArtProperties.class))
            element = new ShapePropertyFormatter((SmartArtProperties)model);
        else if (TypeHelper.isInstance(model, RuleListElement.class))
            element = new ResourceCollection((RuleListElement)model);
        else if (TypeHelper.isInstance(model, DataParameter.class))
            element = new ShapeAdapter2((DataParameter)model);
        else if (TypeHelper.isInstance(model, Constraint2.class))
            element = new PresentationElement((Constraint2)model);
        
        // Tree links are set only after the constructor has run, so subclass constructors cannot
        // rely on getContext, getParent or getModel.
        if (element != null)
        {
            element.context = ctx;
            element.parent = parent;
            element.model = model;
            // Attaching to the parent here is what builds the tree: the recursive calls below pass
            // this element as parent, so each child adds itself.
            if (parent != null)
                parent.getChildren().addItem(element);
        }

        // Only these four model types have their children walked. For LayoutNode2 and
        // DiagramLayoutNode each child is a NamedValue whose wrapped element is built, while rule
        // and constraint lists are walked directly.
        if (TypeHelper.isInstance(model, LayoutNode2.class))
        {
        	Iterator enumerator = ((LayoutNode2) model).getChildren().iterator();
        	try{
	            while (enumerator.hasNext())
	            {
	                NamedValue child = (NamedValue) enumerator.next();
	                ChartElement.create(ctx, child.getElement(), element);
	            }
        	}finally{
        		// The iterator is disposed in finally, when it implements IDisposable, even if
        		// creating a child throws.
        		if (TypeHelper.canCast(enumerator, IDisposable.class))
					 ((IDisposable) enumerator).dispose();
        		}
        }
        else if (TypeHelper.isInstance(model, DiagramLayoutNode.class))
        {
           	Iterator enumerator = ((DiagramLayoutNode) model).getChildren().iterator();
        	try{
	            while (enumerator.hasNext())
	            {
	                NamedValue child = (NamedValue) enumerator.next();
	                ChartElement.create(ctx, child.getElement(), element);
	            }
        	}finally{
        		if (TypeHelper.canCast(enumerator, IDisposable.class))
					 ((IDisposable) enumerator).dispose();
        		}
        }
        else if (TypeHelper.isInstance(model, RuleListElement.class))
        {
            for (DataParameter child : ((RuleListElement) model).getRules())
                ChartElement.create(ctx, child, element);
        }
        else if (TypeHelper.isInstance(model, ConstraintList.class))
        {
            for (Constraint2 child : ((ConstraintList)model).getConstraints())
                ChartElement.create(ctx, child, element);
        }

        return element;
    }

    /**
     * Builds a fresh subtree from this element's model under the given parent, with the same
     * context; create has already attached it to that parent's children.
     */
    public final ChartElement createChild(ChartElement parent)
    {
        ChartElement inst = ChartElement.create(getContext(), model, parent);
        inst.parent = parent;
        return inst;
    }

    /**
     * Empty by default; subclasses override it to position themselves from the layout and data
     * nodes.
     */
    public void applyLayout(LayoutNode node, SmartArtTreeNode treeNode)
    {
    }

    /**
     * Runs the prepareRefresh hook on this element before visiting its children, so the walk is
     * pre-order and a parent is always prepared before any descendant.
     */
    public final void refresh()
    {
        prepareRefresh();
        
    	Iterator enumerator = getChildren().iterator();
    	try{
    		while (enumerator.hasNext())
            {
                ChartElement elem = (ChartElement) enumerator.next();
                elem.refresh();
            }
    	}finally{
    		if (TypeHelper.canCast(enumerator, IDisposable.class))
				 ((IDisposable) enumerator).dispose();
    		}
    }

    @Override
    public String toString()
    {
        // Gives the fully qualified class name followed by the display name in parentheses, e.g. a
        // ConstraintGroup with display name A prints as its class name then (A).
        return StringHelper.format("{0} ({1})", ObjectUtils.getType(this).getName(), getDisplayName());
    }

    //search children and their descendants for the first item of a certain type
    public final <T extends ChartElement> T findDescendant(Class<T> elementType, SmartArtTreeNode dataNode, LayoutNode layoutNode)
    {
        // Children come from selectChildren, so a subclass can narrow which children are searched
        // for the given data and layout nodes; the same arguments are passed down every level.
        ItemCollection childElements = selectChildren(dataNode, layoutNode);
        
        // The first pass checks only direct children, so a matching child wins over any deeper
        // match even if it comes later in the list.
        Iterator enumerator = childElements.iterator();
    	try{
    		while (enumerator.hasNext())
            {
                ChartElement element = (ChartElement) enumerator.next();
                if (TypeHelper.isInstance(element, elementType))
                	 return (T) element;
            }
            
    	}finally{
    		if (TypeHelper.canCast(enumerator, IDisposable.class))
				 ((IDisposable) enumerator).dispose();
    		}

        enumerator = childElements.iterator();
    	try{
    		while (enumerator.hasNext())
            {
                ChartElement element = (ChartElement) enumerator.next();
                // The second pass descends only into children that report isContainer, which is
                // false by default, so a non-container's subtree is never searched.
                if (element.isContainer())
                {
                    T res = element.findDescendant(elementType, dataNode, layoutNode);
                    if (res != null)
                        return res;
                }
            }
    	}finally{
    		if (TypeHelper.canCast(enumerator, IDisposable.class))
				 ((IDisposable) enumerator).dispose();
    		}

        return null;
    }

    public final <T extends ChartElement> T findAncestor(Class<T> type)
    {
        ChartElement elem = getParent();
        
        // Starts at the parent, so this element itself is never returned even when it has the
        // requested type.
        while (elem != null && !TypeHelper.isInstance(elem, type))
        	elem = elem.getParent();

        if (elem != null && TypeHelper.isInstance(elem, type))
        	 return (T) elem;

        return null;
    }

    /**
     * Works from startDataNode, not from this element. Like findDescendant, it checks all direct
     * children by display name before recursing, but it recurses into every child with no
     * container check and returns the first match in that order.
     */
    public final ChartElement findByName(ChartElement startDataNode, String findDataNodeName)
    {
        Iterator enumerator = startDataNode.getChildren().iterator(); 
    	try{
	    	while (enumerator.hasNext())
	        {
	    		ChartElement dn = (ChartElement) enumerator.next();
	    		if (StringHelper.equals(dn.getDisplayName(), findDataNodeName))
	    			return dn;
	        }
	    }finally{
	    	if (TypeHelper.canCast(enumerator, IDisposable.class))
				  ((IDisposable) enumerator).dispose();
	    }

        enumerator = startDataNode.getChildren().iterator();
        try{
	    	while (enumerator.hasNext())
	        {
	    		ChartElement child = (ChartElement) enumerator.next();
	        	ChartElement dn = findByName(child, findDataNodeName);
		        if (dn != null)
		            return dn;
	        }
	    }finally{
	    	if (TypeHelper.canCast(enumerator, IDisposable.class))
				  ((IDisposable) enumerator).dispose();
	    }

        return null;
    }

    
	/**
	 * Returns all children by default; overrides may filter them by data or layout node for
	 * findDescendant.
	 */
	public ItemCollection selectChildren(SmartArtTreeNode dataNode, LayoutNode layoutNode)
    {
        return getChildren();
    }

    protected boolean isContainer()
    {
        return false;
    }

    protected void prepareRefresh()
    {
    }

   protected final ElementBase getModel()
    {
        return model;
    }
}
