package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;

/**
 * Registers resources as a list of ResourceNode under key "Resources" in key set 0.
 */
public class ResourceListNode<T> extends DataNode
{
    private ItemList2<ResourceNode<T>> resources;
    
    public final ItemList2<ResourceNode<T>> getResources() {
        return this.resources;
    }
    
    /**
     * Each element is read as ResourceNode, and resourceDataType is handed on as the
     * ResourceNode constructor argument.
     */
    public ResourceListNode(final RuntimeType resourceDataType) {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>(){
    		
			@Override
			public Object compute() 
			{
				return getResources();
			}
			
		}, new ResultHandler<Object>()
    	{

			@Override
			public void accept(Object t) 
			{
				resources = (ItemList2<ResourceNode<T>>)t;
			}
			
    	}, TypeUtils.typeOf(ItemList2.class), new RuntimeType[] { TypeUtils.typeOf(ResourceNode.class), resourceDataType }, "Resources", "0"));
    }
}
