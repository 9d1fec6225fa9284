package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/// <summary>
/// Represents a collection of named elements.
/// </summary>
public class NamedElementCollection extends HtmlFormControlsBase
{
    /**
     * Collects only the direct children of the table whose name equals the given name, in document
     * order. Deeper descendants are not searched.
     */
    public NamedElementCollection(TableElement2 table, String name)
    {

    	elements = new List<TableSectionElement>();
        for (Element2 loopTo = table.getFirstChild(); loopTo != null; loopTo = loopTo.getNextSibling())
        {
            if (StringHelper.equals(loopTo.getName(), name))
            {
                // Every matching child must be a TableSectionElement, or this cast throws
                // ClassCastException.
                elements.addItem((TableSectionElement)loopTo);
            }
        }
    }
    private List<TableSectionElement> elements;

    /// <summary>
    /// Gets the number of elements.
    /// </summary>
    @Override
    public int getCount()
    {
        return elements.size();
    }

    /// <summary>
    /// Gets an enumerator object for the collection.
    /// </summary>
    /// <returns>The enumerator object.</returns>
    @Override
    public IGenericEnumerator<Node2> iterator()
    {
        // Each call returns a fresh enumerator over the same list, so separate iterations do not
        // share a position.
        return new ElementEnumerator(elements);
    }

    /// <summary>
    /// Returns the element with the specified id or name. If multiple elements have
    /// the specified id or name, it returns the first one in the source order.
    /// </summary>
    /// <param name="name">The id or name.</param>
    /// <returns>The elements if found; otherwise, <b>null</b>.</returns>
    @Override
    public XmlNode getNamedItem(String name)
    {
        
        // This pass checks ID on every element before any NAME is checked, so an ID match wins
        // over an earlier NAME match. For elements [x with NAME "a", y with ID "a"], a lookup of
        // "a" returns y.
        Iterator<TableSectionElement> iterator = elements.iterator();
        try {
        	while (iterator.hasNext()) {
        		TableSectionElement el = iterator.next();
        		String id = el.getAttribute("ID");
        		if (id != null && StringHelper.equals(id, name, (short)5)) {
        			return el;
        		}
        	}
        } finally {
        	// Disposal runs in finally, so it also happens on the early return from inside the
        	// loop.
        	if (TypeHelper.is(iterator, IDisposable.class)) {
        		((IDisposable) iterator).dispose();
        	}
        }

        
        Iterator<TableSectionElement> iterator1 = elements.iterator();
        try {
        	while (iterator1.hasNext()) {
        		TableSectionElement el = iterator1.next();
        		String id = el.getAttribute("NAME");
        		if (id != null && StringHelper.equals(id, name, (short)5)) {
        			return el;
        		}
        	}
        } finally {
        	if (TypeHelper.is(iterator1, IDisposable.class)) {
        		((IDisposable) iterator1).dispose();
        	}
        }

        // Returned when neither pass finds a match, which includes an empty collection.
        return null;
    }

    /// <summary>
    /// Gets the element at the specified index.
    /// </summary>
    /// <param name="index">The index to check.</param>
    /// <returns>The requested node.</returns>
    @Override
    public Node2 getItem(int index)
    {
        // Index bounds are checked by the underlying list.
        return elements.get_Item(index);
    }

    private static class ElementEnumerator implements IGenericEnumerator
    {
        private IGenericEnumerator<TableSectionElement> enumerator;
        public ElementEnumerator(List<TableSectionElement> elements)
        {
            this.enumerator = elements.iterator();
        }

        /// <summary>
        /// Cleans up unmanaged resources.
        /// </summary>
        @Override
        public final void dispose()
        {
            enumerator.dispose();
        }

        /// <summary>
        /// Checks if more items are available.
        /// </summary>
        /// <returns><b>true</b> if more items are available; otherwise, <b>false</b>.</returns>
        @Override
        public final boolean hasNext()
        {
            return enumerator.hasNext();
        }

        /// <summary>
        /// Resets the enumerator.
        /// </summary>
        @Override
        public final void reset()
        {
            enumerator.reset();
        }

        /// <summary>
        /// Moves the enumerator to the next item.
        /// </summary>
        /// <returns>The next item.</returns>
        public final Node2 nextNode()
        {
            return enumerator.next();
        }

		@Override
		public void remove() {
			// Elements cannot be removed through this enumerator.
			throw new UnsupportedOperationException();
		}

		@Override
		public Object next() {
			return nextNode();
		}
    }
}
