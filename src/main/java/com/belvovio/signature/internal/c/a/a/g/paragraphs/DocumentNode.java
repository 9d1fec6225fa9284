/*
 * Top-level DataNode with two properties: resources read as ShapeProperties and objects read as
 * DocumentData. In key set 0 they are named "DocumentResources" and "DocumentObjects", and in key
 * set 1 they are named "0" and "1".
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.settings.ShapeProperties;
import com.belvovio.signature.internal.text.model.DocumentData;

public final class DocumentNode extends DataNode
{
    private ShapeProperties resources;
    private DocumentData objects;
    
    public final ShapeProperties getResources() {
        return this.resources;
    }
    
    public final void setResources(final ShapeProperties resources) {
        this.resources = resources;
    }
    
    public final DocumentData getObjects() {
        return this.objects;
    }
    
    public final void setObjects(final DocumentData objects) {
        this.objects = objects;
    }
    
    public DocumentNode() {
        // Registration order matters because findKeyIndex checks this property first, so an
        // incoming key matching it decides the key set before the objects property is checked.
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
				// The setter receives whatever deserializeValue produced for the ShapeProperties
				// type and casts it without a check.
				setResources((ShapeProperties)t);
			}
			
		}, TypeUtils.typeOf(ShapeProperties.class), "DocumentResources", "0"));
        this.items.addItem(new DataProperty(new Functions.Func0<Object>(){
			
			@Override
			public Object compute() 
			{
				return getObjects();
			}
			
		}, new ResultHandler<Object>()
		{

			@Override
			public void accept(Object t) 
			{
				setObjects((DocumentData)t);
			}
			
		}, TypeUtils.typeOf(DocumentData.class), "DocumentObjects", "1"));
    }
}
