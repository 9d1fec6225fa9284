/*
 * Edits one HTML form element through typed field wrappers. Count, method and action are read from
 * and written to the form directly. Fields are added by creating an element of the matching tag in
 * the form's owner document, and are found by index or name in the form's element collection.
 * Every element handed out, whether through add, get_Item or iteration, goes through getOrCreate,
 * which caches one wrapper per DOM element in _fields until dispose clears it. Instances come only
 * from the static create factories.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.signature.internal.c.a.pd.internal.adapters.MapWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.util.Iterator;
import java.util.Map;

public class FormEditor implements GenericList2<IFormElement>, Disposable {
    public HTMLFormElement getForm() {
        return _form;
    }

    private HTMLFormElement _form;

    /**
     * The count comes from the form's own length, not from the wrapper cache, so it includes
     * fields that were never looked up.
     */
    public int getCount() {
        return _form.getLength();
    }

    /**
     * Builds a new HttpMethod from the form's method string on each call.
     */
    public HttpMethod getMethod() {
        return new HttpMethod(_form.getMethod());
    }
    public void setMethod(HttpMethod method) {
        _form.setMethod(method.getName());
    }

    public String getAction() {
        return _form.getAction();
    }
    public void setAction(String action) {
        _form.setAction(action);
    }

    /**
     * Looks up the tag for the requested wrapper class, creates that element in the form's owner
     * document, sets its name attribute, appends it to the form, then wraps it through getOrCreate
     * so the wrapper is cached. A class not in TypeToTagMap, such as GenericElement, throws
     * ArgumentException3 before anything is created.
     */
    public <T extends IFormElement> T add(String _name, Class<T> elementType) {
        ReflectedType reflectType = TypeConverter.getType(elementType);
        if (!TypeToTagMap.containsKey(reflectType)) {
            throw new ArgumentException3(StringHelper.format("'{0}' is not valid.", new Object[]{reflectType}));
        }
        Element element = _form.getOwnerDocument().createElement(TagName.getName(TypeToTagMap.get_Item(reflectType)));
        element.setAttribute("name", _name);
        _form.appendChild(element);
        // The unchecked cast assumes the wrapper getOrCreate picks for the new element's tag is
        // the class the caller asked for.
        return (T) getOrCreate((HTMLElement) element);
    }

    public InputElement addInput(String _name) {
        return addInput(_name, 2);
    }

    /**
     * The input is appended and cached before its type is set, so if setType throws, the new
     * element stays in the form.
     */
    public InputElement addInput(String _name, int _type) {
        InputElement input = add(_name, InputElement.class);
        input.setType(_type);
        return input;
    }

    /**
     * A null result from the cast to HTMLElement is reported as an index-size DOM error.
     */
    public IFormElement get_Item(int _index) {
        Element element = _form.getElements().get_Item(_index);
	HTMLElement htmlElement = TypeConverter.castTo(element, HTMLElement.class);
        if (htmlElement == null) throw DomExceptions.createIndexSizeError();
        return getOrCreate(htmlElement);
    }

    /**
     * Looks the field up with namedItem; a null cast result becomes a not-found error, and fill
     * catches DOMException to skip names the form lacks.
     */
    public IFormElement get_Item(String _name) {
        Element element = _form.getElements().namedItem(_name);
	HTMLElement htmlElement = TypeConverter.castTo(element, HTMLElement.class);
        if (htmlElement == null) throw DomExceptions.createNotFoundError();
        return getOrCreate(htmlElement);
    }

    /**
     * The lookup runs first, so a missing index still throws from get_Item before any conversion
     * to the requested class.
     */
    public <T extends IFormElement> T getElement(Class<T> elementType, int _index) {
        return (T) TypeConverter.castTo(get_Item(_index), elementType);
    }

    public <T extends IFormElement> T getElement(Class<T> elementType, String _name) {
        return (T) TypeConverter.castTo(get_Item(_name), elementType);
    }

    /**
     * Sets the value of each field whose name matches a key. A DOMException from the lookup or
     * from setValue is swallowed, so that key is skipped and the loop continues. The iterator is
     * disposed in finally whenever it is Disposable, even if another exception escapes.
     */
    @Deprecated
    public void fill(IDictionary2<String, String> values) {
        Iterator iterator = values.iterator();
        try {
            while (iterator != null && iterator.hasNext()) {
                KeyValuePair2 kvp = (KeyValuePair2) iterator.next();
                try {
                    get_Item((String) kvp.getKey()).setValue((String) kvp.getValue());
                }
                catch (DOMException dex) {
                    // fields that are not in the form are skipped
                }
            }
        } finally {
            if (iterator != null && TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Wraps a plain Map in MapWrapper and hands it to the dictionary overload.
     */
    public void fill(Map values) {
        fill(new MapWrapper(values));
    }

    /**
     * Each call starts a new walk over the form's current elements, and that walk shares the
     * wrapper cache.
     */
    @Override
    public IEnumerator2<IFormElement> iterator() {
        return new ElementIterator(this);
    }
 
    /**
     * Only drops the cached wrappers; the form and its elements stay as they are, and later
     * lookups build new wrappers.
     */
    @Override
    public void dispose() {
        _fields.clear();
    }

    /**
     * Maps each wrapper class that add accepts to the tag it creates; getOrCreate goes the other
     * way, from the same five tags to wrapper classes.
     */
    private static final Dictionary2<ReflectedType, TagName> TypeToTagMap = new Dictionary2<ReflectedType, TagName>();

    static {
        TypeToTagMap.addItem(TypeConverter.getType(InputElement.class), DomConstants.HtmlTagNames.INPUT);
        TypeToTagMap.addItem(TypeConverter.getType(SelectElement.class), DomConstants.HtmlTagNames.SELECT);
        TypeToTagMap.addItem(TypeConverter.getType(OptionElement.class), DomConstants.HtmlTagNames.OPTION);
        TypeToTagMap.addItem(TypeConverter.getType(TextAreaElement.class), DomConstants.HtmlTagNames.TEXTAREA);
        TypeToTagMap.addItem(TypeConverter.getType(ButtonElement.class), DomConstants.HtmlTagNames.BUTTON);
    }

    /**
     * Private, so instances come only from the create factories.
     */
    private FormEditor(HTMLFormElement form) {
        _form = form;
    }

    /**
     * The new form is created by the document, but nothing here appends it to that document.
     */
    public static FormEditor createNew(HtmlDocument doc) {
        return FormEditor.create((HTMLFormElement)doc.createElement("form"));
    }

    public static FormEditor create(HTMLFormElement form) {
        return new FormEditor(form);
    }

    /**
     * Rejects an index outside 0 to length minus 1 (for example index 2 when there are two forms)
     * with an index-size error before the cast.
     */
    public static FormEditor create(HtmlDocument doc, int _index) {
        HTMLCollection forms = doc.getForms();
        if (_index < 0 || _index >= forms.getLength()) throw DomExceptions.createIndexSizeError();
        return FormEditor.create((HTMLFormElement)forms.get_Item(_index));
    }

    /**
     * A missing id gives a not-found error, while an id naming an element that is not a form gives
     * a type-mismatch error.
     */
    public static FormEditor create(HtmlDocument doc, String _id) {
        Element formElement = doc.getElementById(_id);
        if (formElement == null) throw DomExceptions.createNotFoundError();
        HTMLFormElement form = TypeConverter.castTo(formElement, HTMLFormElement.class);
        if (form == null) throw DomExceptions.createTypeMismatchError();
        return FormEditor.create(form);
    }

    /**
     * Walks the form's elements and returns each one through the owning editor's getOrCreate, so
     * iteration and indexed lookup hand out the same wrapper instances.
     */
    private static class ElementIterator implements IEnumerator2 {
        private FormEditor form;

        private IEnumerator2<Element> elements;

        public ElementIterator(FormEditor formEditor) {
            form = formEditor;
            elements = formEditor.getForm().getElements().iterator();
        }

        @Override
        public void dispose() {
            elements.dispose();
        }

        @Override
        public boolean hasNext() {
            return elements.hasNext();
        }

        @Override
        public void reset() {
            elements.reset();
        }

        /**
         * Removing through the iterator is refused; fields are added only through the editor.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return nextField();
        }  

        public IFormElement nextField() {
            return form.getOrCreate((HTMLElement)elements.next());
        }
    }

    /**
     * Builds a wrapper only the first time an element is seen, choosing its class by the element's
     * tag: input, select, option, textarea and button get their typed wrappers, and any other tag
     * gets a GenericElement. Later calls return the cached instance, so state held in a wrapper
     * survives between lookups until dispose clears the cache.
     */
    private IFormElement getOrCreate(HTMLElement field) {
        if (!_fields.containsKey(field)) {
            TagName tag = field._Tag;
            if (ObjectHelper.areEqual(tag, DomConstants.HtmlTagNames.INPUT)) {
                _fields.addItem(field, new InputElement((HTMLInputElement) field));
            } else if (ObjectHelper.areEqual(tag, DomConstants.HtmlTagNames.SELECT)) {
                _fields.addItem(field, new SelectElement((HTMLSelectElement) field));
            } else if (ObjectHelper.areEqual(tag, DomConstants.HtmlTagNames.OPTION)) {
                _fields.addItem(field, new OptionElement((HTMLOptionElement) field));
            } else if (ObjectHelper.areEqual(tag, DomConstants.HtmlTagNames.TEXTAREA)) {
                _fields.addItem(field, new TextAreaElement((HTMLTextAreaElement) field));
            } else if (ObjectHelper.areEqual(tag, DomConstants.HtmlTagNames.BUTTON)) {
                _fields.addItem(field, new ButtonElement((HTMLButtonElement) field));
            } else {
                _fields.addItem(field, new GenericElement(field));
            }
        }
        return _fields.get_Item(field);
    }

    /**
     * The cache is keyed by DOM element, and entries are never removed one at a time, only all
     * together by dispose.
     */
    private Dictionary2<Element, IFormElement> _fields = new Dictionary2<Element, IFormElement>();
}
