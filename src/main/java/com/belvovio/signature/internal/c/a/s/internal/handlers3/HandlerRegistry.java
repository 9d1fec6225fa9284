/*
 * Maps record type numbers to handlers and is filled once by the static initializer. Only 0x0F is
 * registered, to StateCheckHandler; every other type, such as 0x10, gets the one shared
 * NoOpHandler.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class HandlerRegistry {
	private static final Dictionary<Integer, RecordHandler> handlers = new Dictionary<Integer, RecordHandler>();
	private static final NoOpHandler defaultHandler = new NoOpHandler();
	 // Static initializer
     static {
     	handlers.addItem(0x0F, new StateCheckHandler());
     }

	public static RecordHandler getHandler(int recordType)
	{
        RecordHandler handler = defaultHandler;
        if (handlers.containsKey(recordType))
        {
        	handler =  handlers.get_Item(recordType);
        }
        return handler;
    }
}
