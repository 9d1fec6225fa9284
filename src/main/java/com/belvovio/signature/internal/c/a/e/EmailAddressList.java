package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

import java.util.Iterator;

public class EmailAddressList implements IGenericList {
	private final List<EmailAddress> addresses = new List();
	private final Object lockObject = new Object();

	/**
	 * Finds first primary e-mail address in the list, that belongs to specified category.
	 * @param category An e-mail address category.
	 * @return Primary e-mail address from the specified category, or <b>null</b>, if no such a category is present in this list.
	 */
	public final EmailAddress findByCategory(EmailAddressCategory category) {
		for (Iterator iterator = iterator(); iterator.hasNext();) {
			EmailAddress email = (EmailAddress)iterator.next();
			if ((EmailAddressCategory.areEqual(email.getCategory(), category))
					&& (email.isPrimary())) {
				return email;
			}
		}
		return null;
	}

	/**
	 * Adds new e-mail address with specified category at the end of this list.
	 * @param category An e-mail address category.
	 * @param address A new e-mail address to add.
	 */
	public final void addWithCategory(EmailAddressCategory category,
			EmailAddress address) {
		address.setCategory(category);
		address.setPrimary(true);
		addAddress(address);
	}

	/**
	 * Adds new e-mail address at the end of this list.
	 * @param address A new e-mail address to add.
	 */
	public final void addAddress(EmailAddress address) {
		if (address.isPrimary())
			for (EmailAddress a : this.addresses)
				if (EmailAddressCategory.areEqual(a.getCategory(), address.getCategory())) {
					a.setPrimary(false);
				}
		this.addresses.addItem(address);
	}

	/**
	 * Inserts a new e-mail address at specified position in this list.
	 * If new address is supposed to be a primary address for some category, this method will set all other addresses from the same category as non-primary ones.
	 * @param index A specified position.
	 * @param address A new e-mail address to insert.
	 */
	public final void insertAddress(int index, EmailAddress address) {
		if (address.isPrimary())
			for (EmailAddress a : this.addresses)
				if (EmailAddressCategory.areEqual(a.getCategory(), address.getCategory())) {
					a.setPrimary(false);
				}
		this.addresses.insertItem(index, address);
	}

	/**
	 * Gets an e-mail at specified position.
	 * @param index An index of an element in the list.
	 * @return An e-mail address at specified position.
	 */
	public final EmailAddress getAddressAt(int index) {
		return (EmailAddress)this.addresses.get_Item(index);
	}

	/**
	 * Sets an e-mail at specified position.
	 * If new address is supposed to be a primary address for some category, this method will set all other addresses from the same category as non-primary ones.
	 * @param index An index of an element in the list
	 * @param value A new value of this list element.
	 */
	public final void setAddressAt(int index, EmailAddress value) {
		if (value.isPrimary())
			for (EmailAddress a : this.addresses)
				if (EmailAddressCategory.areEqual(a.getCategory(), value.getCategory())) {
					a.setPrimary(false);
				}
		this.addresses.set_Item(index, value);
	}

	public final boolean containsAddress(EmailAddress address) {
		return this.addresses.containsItem(address);
	}

	public final void clear() {
		this.addresses.clear();
	}

	public final int indexOfAddress(EmailAddress address) {
		return this.addresses.indexOf(address);
	}

	public final boolean removeAddress(EmailAddress address) {
		return this.addresses.removeItem(address);
	}

	public final void removeAt(int index) {
		this.addresses.removeAt(index);
	}

	public final boolean isReadOnly() {
		return this.addresses.isReadOnly();
	}

	public final void copyToAddresses(EmailAddress[] array, int index) {
		this.addresses.copyToTArray(array, index);
	}

	public final int size() {
		return this.addresses.size();
	}

	@Override
	public final IGenericEnumerator<EmailAddress> getGenericEnumerator() {
		return this.addresses.getListEnumerator();
	}

	public void appendEntry(EmailAddress item) {
		addAddress(item);
	}

	public boolean removeEntry(EmailAddress item) {
		return removeAddress(item);
	}

	public void insertEntry(int index, EmailAddress item) {
		insertAddress(index, item);
	}

	public int indexOfEntry(EmailAddress item) {
		return indexOfAddress(item);
	}

	public boolean containsEntry(EmailAddress item) {
		return containsAddress(item);
	}

	public void copyToEntries(EmailAddress[] array, int arrayIndex) {
		copyToAddresses(array, arrayIndex);
	}

	@Override
	public void set_Item(int index, Object value)
	{
		setAddressAt(index, (EmailAddress) value);
	}

	@Override
	public Object get_Item(int index)
	{
		return getAddressAt(index);
	}

	@Override
	public void insertItem(int index, Object item)
	{
		insertEntry(index, (EmailAddress)item);
	}

	@Override
	public int indexOfItem(Object item)
	{
		return indexOfEntry((EmailAddress)item);
	}

	@Override
	public boolean removeItem(Object item)
	{
		return removeEntry((EmailAddress)item);
	}

	@Override
	public void copyToTArray(Object[] array, int arrayIndex)
	{
		copyToEntries((EmailAddress[])array, arrayIndex);
	}

	@Override
	public boolean containsItem(Object item)
	{
		return containsEntry((EmailAddress)item);
	}

	@Override
	public void addItem(Object item)
	{
		appendEntry((EmailAddress)item);
	}

	@Override
	public IEnumerator getEnumerator()
	{
		return this.getGenericEnumerator();
	}

	@Override
	public Iterator iterator() {
		return getGenericEnumerator();
	}
}
