package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.port.runtime.Collections.CollectionBase;

/**
 * A list of schema particles that reports every insert, replace, removal and clear to its listener
 * when one is set.
 */
public class ParticleCollection extends CollectionBase
{
	/**
	 * Notified when items are inserted, replaced, removed or cleared.
	 */
	private SchemaParticle listener;
	
	/**
	 * Gets the particle at the given index.
	 * 
	 * @param index The index. 
	 * @return The particle
	 */
	public SchemaParticle getParticle(int index) {
		// The cast throws ClassCastException if the inner list holds anything other than a
		// SchemaParticle.
		return (SchemaParticle) (getInnerList().get_Item(index));
	}

	/**
	 * Sets the particle at the given index.
	 * 
	 * @param index The index.
	 * @param item The particle.
	 */
	public void setParticle(int index, SchemaParticle item) {
		getInnerList().set_Item(index, item);
	}

	@Override
	public final ParticleIterator iterator() {
		return new ParticleIterator(getInnerList().iterator());
	}

	/**
	 * Adds the particle specified.
	 * 
	 * @param value The value.
	 * @return The index
	 */
	public final int addParticle(SchemaParticle value) {
		return getInnerList().addItem(value);
	}

	/**
	 * Removes the particle specified.
	 * 
	 * @param value The value.
	 */
	public final void removeParticle(SchemaParticle value) {
		getInnerList().removeItem(value);
	}

	@Override
	protected void onInsert(int index, Object value) {
		// Without a listener, changes are applied without being reported.
		if (this.listener != null) {
			this.listener.onItemInserted(this, value);
		}
	}

	@Override
	protected void onSet(int index, Object oldValue, Object newValue) {
		// A replacement is reported as removal of the old item followed by insertion of the new
		// one, in that order.
		if (this.listener != null) {
			this.listener.onItemRemoved(this, oldValue);
			this.listener.onItemInserted(this, newValue);
		}
	}

	@Override
	protected void onClear() {
		if (this.listener != null) {
			this.listener.onCleared(this);
		}
	}

	@Override
	protected void onRemove(int index, Object value) {
		if (this.listener != null) {
			this.listener.onItemRemoved(this, value);
		}
	}

	/**
	 * Makes shallow copy of the collection.
	 * 
	 * @return Shallowly cloned collection of particles.
	 */
	public final ParticleCollection copy() {
		// The new collection has no listener, so neither the copy nor later changes to it are
		// reported.
		ParticleCollection collection = new ParticleCollection();
		collection.copyItemsFrom(this);
		return collection;
	}

	/**
	 * Makes shallow copy of the collection's items.
	 * 
	 * @param from The collection used as the source of copying.
	 */
	private void copyItemsFrom(ParticleCollection from) {
		// Inserting at 0 into the empty list keeps the source order.
		getInnerList().insertRange(0, from);
	}

	@Override
	public Object get_Item(int index) {
		// Routes the untyped indexer through the particle cast.
		return this.getParticle(index);
	}
}
