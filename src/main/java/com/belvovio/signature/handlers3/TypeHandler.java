/*
 * Registers a FormatHandler type with the InstanceRegistry and adds no behaviour beyond registry
 * lookup through create.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

public class TypeHandler extends InstanceRegistry<TypeHandler> implements FormatHandler {

@Override
	protected Class<TypeHandler> getClazz() {
			return TypeHandler.class;
	}
	
	public static TypeHandler create(){
		return getInstance(TypeHandler.class);
	}
}
