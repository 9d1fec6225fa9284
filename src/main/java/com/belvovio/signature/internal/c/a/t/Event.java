package com.belvovio.signature.internal.c.a.t;

/** 
 An event handler.
 
 @param <TArgs> The event arguments type.
*/
public interface Event<TArgs>
{
	void invoke(Object sender, TArgs args);
}
