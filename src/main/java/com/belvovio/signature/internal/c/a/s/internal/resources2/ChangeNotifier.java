/*
 * Notifier that waits for one change name. tryMatch, reached directly or through onMatch, marks
 * the notifier complete, hands a ChangeEvents.Args to the callback node at most once, and passes
 * every match on to the handlers added with addHandler. Because it is itself a ChangeHandler,
 * notifiers can be chained, each forwarding the incoming name to its own handlers.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class ChangeNotifier implements ChangeHandler
{
    // Fields
    private Node2 callback;
    private List<ChangeHandler> handlers = null;
    private boolean matched = false;
    private String name;
    
    // Constructors
    public ChangeNotifier(String name, Node2 callback)
    {
	this.name = name;
	this.callback = callback;
    }
    
    // Getters and setters
    @Override
    public final boolean isComplete()
    {
	return matched;
    }
    
    @Override
    public final String[] getNames()
    {
	return new String[] { this.name };
    }
    
    // Methods
    @Override
    public final void onMatch(String name, List<LayoutState> states)
    {
	// Only the first state in the list is used.
	tryMatch(name, states.get_Item(0));
    }

    public final void tryMatch(String name, LayoutState state)
    {
	if (StringHelper.areEqual(this.name, name) && state != null)
	{
	    // matched is never reset, so isComplete stays true after the first match.
	    matched = true;
	    if (callback != null)
	    {
		ChangeEvents.Args args = new ChangeEvents.Args(state.getSource(), this.name);
		callback.setValue(1, args);
		// Clearing the callback makes later matches skip this block, while handlers are still
		// notified on every match.
		callback = null;
	    }
	    
	    notifyHandlers(name, state);
	}
    }

    public final void addHandler(ChangeHandler handler)
    {
	if (handlers == null)
	{
	    handlers = new List<ChangeHandler>();
	}
	
	handlers.addItem(handler);
    }

    private void notifyHandlers(String name, LayoutState state)
    {
	if (handlers != null)
	{
	    // One single-element list is built per match and shared by all handlers, which are called
	    // in the order they were added.
	    List<LayoutState> states = new List<LayoutState>();
	    states.addItem(state);
	    Iterator<ChangeHandler> iterator = handlers.iterator();
	    try
	    {
		while (iterator.hasNext())
		{
		    iterator.next().onMatch(name, states);
		}
	    }
	    finally
	    {
		if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
		{
		    ((IDisposable)iterator).dispose();
		}
	    }
	}
    }
}
