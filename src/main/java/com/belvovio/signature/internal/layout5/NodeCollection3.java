/*
 * NodeCollection3 stores effects in a DashPatternMap keyed by each effect's getKey. It carries
 * read-only and frozen flags, a label and a position alongside them. deepCopy clones the flags,
 * label and position and refills a new map with copies of each effect. Iteration goes through
 * NodeIterator, where hasNext itself moves the map cursor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import java.util.Iterator;

/**
 * Represents ordered list of effects.
 */
final class NodeCollection3 implements Cloneable, Iterable<AbstractEffect>
{

    private DashPatternMap<AbstractEffect> items;
    private boolean readOnly;
	private boolean frozen;
	private String label;
	private int position;

    /**
     * Initializes a new instance that is neither read-only nor frozen.
     */
    NodeCollection3() {
		this(false, false);
    }

    /**
     * Both flags are only stored here; no method in this class checks them.
     */
    NodeCollection3(boolean readOnly, boolean frozen)
    {
        this.items = new DashPatternMap<AbstractEffect>();
        this.readOnly = readOnly;
        this.frozen = frozen;
    }


    /**
     * Performs a deep copy of the effect list.
     */
    final NodeCollection3 deepCopy()
    {
		NodeCollection3 copy;

		(copy = (NodeCollection3) memberwiseClone()).items = new DashPatternMap<AbstractEffect>();

        // Copy all effects
        for (AbstractEffect item : items.values()) {
			copy.addItem(item.copy());
		}

        return copy;
    }


	final void addItem(AbstractEffect effect)
	{
		// Null effects are ignored rather than stored.
		if (effect != null)
			items.set(effect.getKey(), effect);
	}


    /**
     * Returns an iterator over the effects.
     */
    @Override
    public final Iterator<AbstractEffect> iterator()
    {
		return new NodeIterator(this);
    }


	final AbstractEffect getItem(int index)
	{
		return items.get(index);
	}

    final int getCount()
    {
        return items.getCount();
    }

	final boolean isReadOnly()
	{
		return readOnly;
	}

	final boolean isFrozen()
	{
		return frozen;
	}

	final String getLabel()
	{
		return label;
	}

	final void setLabel(String value)
	{
		label = value;
	}

	final int getPosition()
	{
		return position;
	}

	final void setPosition(int value)
	{
		position = value;
	}

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // there is no chance to get this exception
            throw new IllegalStateException(e);
        }
    }


	/**
	 * hasNext calls moveNext, so each call moves the cursor forward and next only reads the
	 * current effect. Callers must call hasNext exactly once before each next.
	 */
	static final class NodeIterator implements Iterator {
		private DashPatternMap<AbstractEffect>.MapIterator cursor;

		public NodeIterator(NodeCollection3 owner)
		{
			this.cursor = owner.items.iterator();
		}

		@Override
		public final boolean hasNext() {
			return this.cursor.moveNext();
		}

		private AbstractEffect currentNode()	{
			return this.cursor.current();
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final Object next() {
			return currentNode();
		}
	}

}
