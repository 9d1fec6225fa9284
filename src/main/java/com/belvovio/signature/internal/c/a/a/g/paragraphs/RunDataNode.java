/*
 * DataNode for one run: a value named "RunData" in key set 0 or "0" in key set 1, and a length
 * named "Length" or "1".
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;

public class RunDataNode<T> extends DataNode
{
    private T value;
    private int length;
    
    public final T getValue() {
        return this.value;
    }
    
    public final void setValue(final T value) {
        this.value = value;
    }
    
    public final int getLength() {
        return this.length;
    }
    
    public final void setLength(final int length) {
        this.length = length;
    }
    
    public RunDataNode() {
        // The value is typed Object, so whatever the serializer reads, map or scalar, is stored
        // with only an unchecked cast to T.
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
			
        }, TypeUtils.typeOf(Object.class), "RunData", "0"));
        this.items.addItem(new DataProperty(new Functions.Func0<Object>(){
			
			@Override
			public Object compute() 
			{
				return getLength();
			}
			
		}, new ResultHandler<Object>()
    	{

			@Override
			public void accept(Object t) 
			{
				// The converted value is unboxed to int through TypeUtils.unbox; getLength boxes
				// back to Integer, which serializeValue passes through unchanged.
				setLength(TypeUtils.unbox(t, int.class));
			}
			
    	}, TypeUtils.typeOf(int.class), "Length", "1"));
    }
}
