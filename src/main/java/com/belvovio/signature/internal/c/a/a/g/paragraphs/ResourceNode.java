/*
 * DataNode holding one value named "Resource" in key set 0 and "0" in key set 1.
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;

public class ResourceNode<T> extends DataNode
{
    private T value;
    
    public final T getValue() {
        return this.value;
    }
    
    public final void setValue(final T value) {
        this.value = value;
    }
    
    /**
     * Used when the serializer has a type argument, such as the resourceDataType that
     * ResourceListNode passes on; the value is converted to that type.
     */
    public ResourceNode(final RuntimeType type) {
    	items.addItem(new DataProperty(new Functions.Func0<Object>(){
    		
			@Override
			public Object compute() 
			{
				return getValue();
			}
			
		}, new ResultHandler<Object>()
    	{

			@Override
			public void accept(Object t) 
			{
				setValue((T)t);
			}
			
    	}, type, "Resource", "0"));
    }
    
    /**
     * With Object as the type, a nested map is kept as a Dictionary2 copy and scalars pass through
     * unchanged.
     */
    public ResourceNode() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>(){
    		
			@Override
			public Object compute() 
			{
				return getValue();
			}
			
		}, new ResultHandler<Object>()
    	{

			@Override
			public void accept(Object t) 
			{
				setValue((T)t);
			}
			
    	}, TypeUtils.typeOf(Object.class), "Resource", "0"));
    }
}
