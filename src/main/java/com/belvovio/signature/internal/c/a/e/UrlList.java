package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

import java.util.Iterator;

/// <summary>
/// Represents the collection of URLs.
/// </summary>
public class UrlList implements IGenericList {
    private final List<Url> items;

    public UrlList() {
        this.items = new List<Url>();
    }

    /// <summary>
    /// Sets the preferred profile URL.
    /// </summary>
    public final void setProfile(String value) {
        Url url = new Url();
        url.setCategory(UrlCategory.getProfile());
        url.setHref(value);
        url.setPreferred(true);
        addUrl(url);
    }

    /// <summary>
    /// Gets the home page URL. Returns null in case the Home Page is undefined.
    /// </summary>
    public final String getHomePage() {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            Url url = (Url) iterator.next();
            if (UrlCategory.areEqual(url.getCategory(), UrlCategory.getHomePage()) && url.isPreferred()) {
                return url.getHref();
            }
        }

        return null;
    }

    /// <summary>
    /// Sets the home page URL.
    /// </summary>
    public final void setHomePage(String value) {
        Url url = new Url();
        url.setCategory(UrlCategory.getHomePage());
        url.setHref(value);
        url.setPreferred(true);
        addUrl(url);
    }

    /// <summary>
    /// Gets the blog URL. Returns null in case the Blog is undefined.
    /// </summary>
    public final String getBlog() {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            Url url = (Url) iterator.next();
            if (UrlCategory.areEqual(url.getCategory(), UrlCategory.getBlog())
                    && url.isPreferred()) {
                return url.getHref();
            }
        }

        return null;
    }

    /// <summary>
    /// Sets the blog URL.
    /// </summary>
    public final void setBlog(String value) {
        Url url = new Url();
        url.setCategory(UrlCategory.getBlog());
        url.setHref(value);
        url.setPreferred(true);
        addUrl(url);
    }

    /// <summary>
    /// Gets the feed URL. Returns null in case the Feed is undefined.
    /// </summary>
    public final String getFeed() {
        for (Iterator iterator = this.iterator(); iterator.hasNext();) {
            Url url = (Url) iterator.next();
            if (UrlCategory.areEqual(url.getCategory(), UrlCategory.getFeed()) && url.isPreferred()) {
                return url.getHref();
            }
        }

        return null;
    }

    /// <summary>
    /// Sets the feed URL.
    /// </summary>
    public final void setFeed(String value) {
        Url url = new Url();
        url.setCategory(UrlCategory.getFeed());
        url.setHref(value);
        url.setPreferred(true);
        this.addUrl(url);
    }

    /// <summary>
    /// Add URL object to the collection.
    /// </summary>
    public final void addUrl(Url url) {
        if (url.isPreferred()) {
            for (Url existing : items) {
                if (UrlCategory.areEqual(existing.getCategory(), url.getCategory())) {
                    existing.setPreferred(false);
                }
            }
        }

        items.addItem(url);
    }

    /// <summary>
    /// Insert URL object to the collection.
    /// </summary>
    public final void insertUrl(int i, Url url) {
        if (url.isPreferred()) {
            for (Url existing : items) {
                if (UrlCategory.areEqual(existing.getCategory(), url.getCategory())) {
                    existing.setPreferred(false);
                }
            }
        }

        items.insertItem(i, url);
    }

    /// <summary>
    /// Get URL object at the specified index.
    /// </summary>
    public final Url getUrlAt(int i) {
        return items.get_Item(i);
    }

    /// <summary>
    /// Set URL object at the specified index.
    /// </summary>
    public final void setUrlAt(int i, Url url) {
        if (url.isPreferred()) {
            for (Url existing : items) {
                if (UrlCategory.areEqual(existing.getCategory(), url.getCategory())) {
                    existing.setPreferred(false);
                }
            }
        }

        items.set_Item(i, url);
    }

    /// <summary>
    /// Checks whether a URL is contained in the collection.
    /// </summary>
    public final boolean containsUrl(Url item) {
        return items.containsItem(item);
    }

    /// <summary>
    /// Removes all items from the collection.
    /// </summary>
    @Override
    public final void clear() {
        items.clear();
    }

    public final int indexOfUrl(Url item) {
        return items.indexOf(item);
    }

    public final boolean removeUrl(Url item) {
        return items.removeItem(item);
    }

    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    public final void copyToUrls(Url[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    /// <summary>
    /// Gets the number of items currently in the collection.
    /// </summary>
    @Override
    public final int size() {
        return items.size();
    }

    /// <summary>
    /// Gets a value indicating whether this instance is read only.
    /// </summary>
    @Override
    public final boolean isReadOnly() {
        return items.isReadOnly();
    }

    @Override
    public final IGenericEnumerator<Url> getGenericEnumerator() {
        return items.getListEnumerator();
    }

    public void appendUrl(Url url) {
        this.addUrl(url);
    }

    public boolean removeUrlItem(Url url) {
        return removeUrl(url);
    }

    public void insertUrlItem(int i, Url url) {
        this.insertUrl(i, url);
    }

    public int indexOfUrlItem(Url url) {
        return indexOfUrl(url);
    }

    public boolean containsUrlItem(Url url) {
        return containsUrl(url);
    }

    public void copyToUrlArray(Url[] url, int i) {
        copyToUrls(url, i);
    }

    @Override
    public void set_Item(int i, Object t) {
        setUrlAt(i, (Url) t);
    }

    @Override
    public Object get_Item(int i) {
        return getUrlAt(i);
    }

    @Override
    public void insertItem(int i, Object value) {
        insertUrlItem(i, (Url) value);
    }

    @Override
    public int indexOfItem(Object value) {
        return indexOfUrlItem((Url) value);
    }

    @Override
    public boolean removeItem(Object item) {
        return removeUrlItem((Url) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyToUrlArray((Url[]) array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object item) {
        return containsUrlItem((Url) item);
    }

    @Override
    public void addItem(Object item) {
        this.appendUrl((Url) item);
    }

    @Override
    public IEnumerator getEnumerator() {
        return getGenericEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getGenericEnumerator();
    }
}
