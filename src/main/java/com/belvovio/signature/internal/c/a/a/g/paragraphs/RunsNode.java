package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;

/**
 * Registers runs as a list of RunDataNode under key "RunArray" in key set 0.
 */
public class RunsNode<T> extends DataNode
{
    private ItemList2<RunDataNode<T>> runs;
    
    public final ItemList2<RunDataNode<T>> getRuns() {
        return this.runs;
    }
    
    /**
     * The run data type is not handed on to the elements: RunDataNode has only a no-arg
     * constructor and declares its value as Object.
     */
    public RunsNode(final RuntimeType runDataType) {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>(){
    		
			@Override
			public Object compute() 
			{
				return getRuns();
			}
			
		}, new ResultHandler<Object>()
    	{

			@Override
			public void accept(Object t) 
			{
				runs = (ItemList2<RunDataNode<T>>)t;
			}
			
    	}, TypeUtils.typeOf(ItemList2.class), new RuntimeType[] { TypeUtils.typeOf(RunDataNode.class) }, "RunArray", "0"));
    }
}
