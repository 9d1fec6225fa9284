package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

import java.util.Iterator;

public class PostalAddressList
        implements IGenericList {

    private final List<PostalAddress> addresses = new List<PostalAddress>();

    /**
     * Finds a work postal address in this address collection.
     *
     * @return The found work postal address, if any; otherwise, null
     */
    public final PostalAddress findWorkAddress() {
        for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            PostalAddress address = (PostalAddress) iterator.next();
            if (PostalAddressCategory.equalsNullable(address.getCategory(), PostalAddressCategory.getWork()) &&
                    address.isPrimary()) {
                return address;
            }
        }
        return null;
    }

    /**
     * Adds a work postal address to this address collection.
     * Argument cannot be null
     *
     * @param address The postal address to add
     */
    public final void addWorkAddress(PostalAddress address) {
        ArgumentGuard.checkNotNull(address, ResourceStrings.decode(new byte[]{}));
        address.setCategory(PostalAddressCategory.getWork());
        address.setPrimary(true);
        this.appendAddress(address);
    }

    /**
     * Finds a postal address that is not work or home in this address collection.
     *
     * @return The found other postal address, if any; otherwise, null
     */
    public final PostalAddress findOtherAddress() {
        for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            PostalAddress address = (PostalAddress) iterator.next();
            if (PostalAddressCategory.equalsNullable(address.getCategory(), PostalAddressCategory.getOther()) &&
                    address.isPrimary()) {
                return address;
            }
        }
        return null;
    }

    /**
     * Adds a postal address that is neither work or home to this address collection.
     * Argument cannot be null
     *
     * @param address The postal address to add
     */
    public final void addOtherAddress(PostalAddress address) {
        address.setCategory(PostalAddressCategory.getOther());
        address.setPrimary(true);
        this.appendAddress(address);
    }

    /**
     * Finds a home mailing address in this address collection.
     *
     * @return The found home mailing address, if any; otherwise, null
     */
    public final PostalAddress findHomeAddress() {
        for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            PostalAddress address = (PostalAddress) iterator.next();
            if (PostalAddressCategory.equalsNullable(address.getCategory(), PostalAddressCategory.getHome()) &&
                    address.isPrimary()) {
                return address;
            }
        }
        return null;
    }

    /**
     * Adds a home postal address to this address collection.
     * Argument cannot be null
     *
     * @param address The postal address to add
     */
    public final void addHomeAddress(PostalAddress address) {
        address.setCategory(PostalAddressCategory.getHome());
        address.setPrimary(true);
        this.appendAddress(address);
    }

    /**
     * Adds a postal address to the end of this address collection.
     * Argument cannot be null
     *
     * @param address The postal address to add
     */
    public final void appendAddress(PostalAddress address) {
        if (address.isPrimary()) {
            for (PostalAddress existing : addresses) {
                if (PostalAddressCategory.equalsNullable(existing.getCategory(), address.getCategory())) {
                    existing.setPrimary(false);
                }
            }
        }
        addresses.addItem(address);
    }

    /**
     * Inserts a postal address into this collection at an index.
     * Argument cannot be null; the argument index must be valid.
     *
     * @param index   The zero-based index at which the postal address should be inserted.
     * @param address The postal address to insert.
     */
    public final void insertAddress(int index, PostalAddress address) {
        if (address.isPrimary()) {
            for (PostalAddress existing : addresses) {
                if (PostalAddressCategory.equalsNullable(existing.getCategory(), address.getCategory())) {
                    existing.setPrimary(false);
                }
            }
        }
        addresses.insertItem(index, address);
    }

    /**
     * Gets the postal address at a specified index.
     * The index must be valid.
     *
     * @param index The zero-based index of the postal address to get.
     * @return The postal address at the index.
     */
    public final PostalAddress getAddressAt(int index) {
        return addresses.get_Item(index);
    }

    /**
     * Sets the postal address at a specified index.
     * The index must be valid; the argument cannot be null.
     *
     * @param index   The zero-based index of the postal address to set.
     * @param address The new postal address.
     */
    public final void setAddressAt(int index, PostalAddress address) {
        if (address.isPrimary()) {
            for (PostalAddress existing : addresses) {
                if (PostalAddressCategory.equalsNullable(existing.getCategory(), address.getCategory())) {
                    existing.setPrimary(false);
                }
            }
        }
        addresses.set_Item(index, address);
    }

    /**
     * Indicates whether a postal address is in this collection.
     *
     * @param address The postal address to check.
     * @return True if address is in this collection; otherwise, false.
     */
    public final boolean containsAddress(PostalAddress address) {
        return addresses.containsItem(address);
    }

    /**
     * Removes all items from this address collection.
     */
    @Override
    public final void clear() {
        addresses.clear();
    }

    /**
     * Gets the index of a postal address in this collection.
     *
     * @param address The postal address whose index should be found.
     * @return The index of the postal address, if it is in this collection; otherwise, -1
     */
    public final int indexOfAddress(PostalAddress address) {
        return addresses.indexOf(address);
    }

    /**
     * Removes a postal address from this collection.
     *
     * @param address The postal address to remove.
     * @return True if address was removed; otherwise, false. False is also returned
     * if address was not found in the collection.
     */
    public final boolean removeAddress(PostalAddress address) {
        return addresses.removeItem(address);
    }

    /**
     * Removes a postal address at a specified index.
     * The index must be valid.
     *
     * @param index The zero-based index of the postal address to remove.
     */
    @Override
    public final void removeAt(int index) {
        addresses.removeAt(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isReadOnly() {
        return addresses.isReadOnly();
    }

    /**
     * Copies all of the address in this collection, to a compatible array.
     *
     * @param array The destination array.
     * @param index The zero-based index at which to copy the first address.
     */
    public final void copyToAddresses(PostalAddress[] array, int index) {
        addresses.copyToTArray(array, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int size() {
        return addresses.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IGenericEnumerator<PostalAddress> getGenericEnumerator() {
        return addresses.getListEnumerator();
    }

    // region Aux
    public void addAddressItem(PostalAddress key) {
        this.appendAddress(key);
    }

    public boolean removeAddressItem(PostalAddress key) {
        return this.removeAddress(key);
    }

    public void insertAddressItem(int index, PostalAddress key) {
        this.insertAddress(index, key);
    }

    public int indexOfAddressItem(PostalAddress key) {
        return this.indexOfAddress(key);
    }

    public boolean containsAddressItem(PostalAddress key) {
        return this.containsAddress(key);
    }

    public void copyAddressesTo(PostalAddress[] array, int i) {
        this.copyToAddresses(array, i);
    }

    // endregion

    // region Boilerplate
    @Override
    public void set_Item(int i, Object o) {
        this.setAddressAt(i, (PostalAddress) o);
    }

    @Override
    public Object get_Item(int i) {
        return this.getAddressAt(i);
    }

    @Override
    public void insertItem(int i, Object key) {
        this.insertAddressItem(i, (PostalAddress) key);
    }

    @Override
    public int indexOfItem(Object key) {
        return this.indexOfAddressItem((PostalAddress) key);
    }

    @Override
    public boolean removeItem(Object key) {
        return this.removeAddressItem((PostalAddress) key);
    }

    @Override
    public void copyToTArray(Object[] array, int i) {
        this.copyAddressesTo((PostalAddress[]) array, i);
    }

    @Override
    public boolean containsItem(Object key) {
        return this.containsAddressItem((PostalAddress) key);
    }

    @Override
    public void addItem(Object key) {
        this.addAddressItem((PostalAddress) key);
    }

    @Override
    public IEnumerator getEnumerator() {
        return this.getGenericEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getGenericEnumerator();
    }
    // endregion
}
