/*
 * Presents the option elements of one parent HTML element as a list of OptionElement wrappers.
 * Counting and indexing read the ElementCollection given at construction, while adding and
 * removing change the parent's children in the DOM. Wrappers are cached per HTML element in a
 * dictionary, so repeated access by index or by iteration returns the same OptionElement for the
 * same option.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class OptionCollection implements GenericList2<OptionElement> {
    private HTMLElement _parentElement;
    private ElementCollection optionCollection;
    /**
     * Wrapper cache keyed by HTML element; entries are created on first access and dropped only by
     * remove.
     */
    private Dictionary2<HTMLElement, OptionElement> _options;

    public OptionCollection(HTMLElement parent, ElementCollection options) {
        this._options = new Dictionary2<HTMLElement, OptionElement>();
        this._parentElement = parent;
        this.optionCollection = options;
    }

    public int getCount() {
        return this.optionCollection.getLength();
    }

    /**
     * Creates an option element through the parent's owner document, appends it as the parent's
     * last child and caches its wrapper right away.
     */
    public OptionElement add() {
        HTMLOptionElement option = (HTMLOptionElement) this._parentElement.getOwnerDocument().createElement("option");
        this._parentElement.appendChild(option);
        return this.getOrCreate(option);
    }

    /**
     * The element returned by removeChild is the cache key, so the wrapper is forgotten. An
     * OptionElement obtained earlier still wraps the detached element.
     */
    public void remove(OptionElement item) {
        HTMLOptionElement option = (HTMLOptionElement) this._parentElement.removeChild(item.getHtmlElement());
        this._options.removeItemByKey(option);
    }

    @Override
    public IEnumerator2<OptionElement> iterator() {
        return new OptionCollectionIterator(this);
    }

    public OptionElement get_Item(int index) {
        // When the entry at index is null or not an HTMLElement, an index-size DOM error is thrown
        // instead of returning a wrapper.
        HTMLElement item = TypeConverter.tryCast(this.optionCollection.get_Item(index), HTMLElement.class);
        if (item == null) {
            throw DomExceptions.createIndexSizeError();
        }
        return this.getOrCreate(item);
    }

    /**
     * Every entry must be an HTMLOptionElement, since the new wrapper casts to it.
     */
    private OptionElement getOrCreate(HTMLElement html) {
        if (this._options.containsKey(html) == false)
            this._options.addItem(html, new OptionElement((HTMLOptionElement) html));

        return this._options.get_Item(html);
    }

    /**
     * Walks the parent's element collection and maps each element to its cached wrapper, so
     * iteration and get_Item share instances.
     */
    private static class OptionCollectionIterator implements IEnumerator2 {
        private OptionCollection parent;
        private IEnumerator2<Element> elements;

        public OptionCollectionIterator(OptionCollection parent) {
            this.parent = parent;
            this.elements = parent.optionCollection.iterator();
        }

        @Override
        public void dispose() {
            this.elements.dispose();
        }

        @Override
        public boolean hasNext() {
            return this.elements.hasNext();
        }

        @Override
        public void reset() {
            this.elements.reset();
        }

        public OptionElement nextOption() {
            return this.parent.getOrCreate((HTMLElement) this.elements.next());
        }

        /**
         * Removal through the iterator is refused; OptionCollection.remove is the way to drop an
         * option.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextOption();
        }
    }
}
