/*
 * Resolves template field names and paths against an XML data document for the TemplateMerger
 * base. Single values come back as an element's inner text, and repeated items come back as lists
 * of nodes. The current context starts null, so either loadTemplate, which loads the XML and
 * points both the root and the context at its document element, or setDataContext must run before
 * any lookup. Each lookup has two modes chosen by the merge options: an XPath query built from the
 * names, or a manual walk over child nodes that compares element names without regard to case. A
 * value that is not found comes back as an empty string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNodeList;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.OriginalName;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class DomNavigator extends TemplateMerger {
    private XmlReader reader;
    private XmlElement rootElement;
    /**
     * This is the element that resolveName, resolvePath and the XPath branches of both item
     * lookups query, and it is exposed as the data context.
     */
    private XmlElement currContext;

    @OriginalName(name = "RootElement")
    private XmlElement getRootElement() {
        return this.rootElement;
    }

    @OriginalName(name = "RootElement")
    private void setRootElement(XmlElement value) {
        this.rootElement = value;
    }

    @OriginalName(name = "CurrContext")
    private XmlElement getCurrContext() {
        return this.currContext;
    }

    @OriginalName(name = "CurrContext")
    private void setCurrContext(XmlElement value) {
        this.currContext = value;
    }

    public DomNavigator(HtmlDocument document) {
        super(document);
    }

    @Override
    public void loadTemplate(String path) {
        this.reader = new XmlReader();
        this.reader.load(path);
        this.setRootElement(this.reader.getDocumentElement());
        this.setCurrContext(this.getRootElement());
    }

    @Override
    @OriginalName(name = "DataContext")
    public Object getDataContext() {
        return this.getCurrContext();
    }

    @Override
    @OriginalName(name = "DataContext")
    protected final void setDataContext(Object value) {
        // The value goes through tryCast to XmlElement, and later lookups call methods on the
        // result directly, so the value passed in should be an element.
        this.setCurrContext(TypeConverter.tryCast(value, XmlElement.class));
    }

    @Override
    protected String resolveName(String name) {
        if (this.getMergeOptions().isXPathEnabled()) {
            // Example: the name "price" builds "child::price", which selects the direct children
            // of the current context; only the first node's inner text is used.
            String query = StringHelper.concat(new String[]{"child::", name});
            XmlNodeList nodes = this.getCurrContext().selectNodes(query);
            return nodes.getCount() > 0 ? nodes.item(0).getInnerText() : "";
        }
        // Every matching child is gathered, but only the first is read, so the result is the first
        // match in iteration order.
        GenericList matches = new GenericList<>();
        Iterator iterator = this.getCurrContext().getChildNodes().iterator();
        try {
            // Element names are compared case-insensitively.
            while (iterator.hasNext()) {
                XmlElement child = TypeConverter.tryCast(iterator.next(), XmlElement.class);
                if (child != null && StringHelper.areEqual(StringHelper.toLower(child.getName()), StringHelper.toLower(name))) {
                    matches.addItem(child);
                }
            }
        } finally {
            // An iterator is disposed only when it implements Disposable; the same guard follows
            // each loop below.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return matches.size() > 0 ? ((XmlElement) matches.get_Item(0)).getInnerText() : "";
    }

    @Override
    protected String resolvePath(String[] path) {
        this.getCurrContext();
        // Example: the path ["order","total"] becomes "order/total". The first segment gets no
        // leading slash, so the query starts at the current context and not at the root.
        if (this.getMergeOptions().isXPathEnabled()) {
            String query = "";
            for (int i = 0; i < path.length; i++) {
                String segment = path[i];
                query = StringHelper.concat(query, StringHelper.concat(new String[]{i == 0 ? "" : "/", segment}));
            }
            XmlNodeList nodes = this.getCurrContext().selectNodes(query);
            return nodes.getCount() > 0 ? nodes.item(0).getInnerText() : "";
        }
        GenericList matches = new GenericList<>();
        XmlElement current = this.getCurrContext();
        int lastIndex = path.length - 1;
        // Walks down the tree, following the first child that matches each path segment.
        segments:
        for (int i = 0; i < path.length; i++) {
            // Only the first matching child at each level is followed. When a segment has no
            // matching child, the loop jumps to the next segment with current unchanged, so that
            // segment is searched among the same children.
            Iterator iterator = current.getChildNodes().iterator();
            try {
                XmlElement child;
                do {
                    if (!iterator.hasNext()) {
                        continue segments;
                    }
                    child = TypeConverter.tryCast(iterator.next(), XmlElement.class);
                } while (child == null || !StringHelper.areEqual(StringHelper.toLower(child.getName()), StringHelper.toLower(path[i])));
                // At the last segment the match is recorded, and continue ends the loop because no
                // segments remain; before that, the walk descends into the match.
                if (i == lastIndex) {
                    matches.addItem(child);
                    continue;
                }
                current = child;
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // Example: the path ["a","b"] over a context holding <A><B>x</B></A> yields "x", and an
        // unmatched last segment yields "".
        return matches.size() > 0 ? ((XmlElement) matches.get_Item(0)).getInnerText() : "";
    }

    @Override
    protected IGenericList<Object> resolveItems(Object context, String name) {
        XmlElement contextElement = TypeConverter.tryCast(context, XmlElement.class);
        // The items are collected in a list tied to this navigator's document.
        IGenericList items = new TemplateMerger.ElementList<>(this.document);
        if (this.getMergeOptions().isXPathEnabled()) {
            String query = StringHelper.concat(new String[]{"child::", name});
            // The XPath branch queries the current context, not the context argument, and adds
            // every node it returns without filtering to elements.
            Iterator iterator = this.getCurrContext().selectNodes(query).iterator();

            try {
                while (iterator.hasNext()) {
                    items.addItem(iterator.next());
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }

            }
        } else {
            // In the manual branch, every direct child element whose name matches, ignoring case,
            // is added, not just the first.
            Iterator iterator = contextElement.getChildNodes().iterator();

            try {
                while (iterator.hasNext()) {
                    XmlElement child = TypeConverter.tryCast(iterator.next(), XmlElement.class);
                    if (child != null && StringHelper.areEqual(StringHelper.toLower(child.getName()), StringHelper.toLower(name))) {
                        items.addItem(child);
                    }
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }

            }
        }

        return items;
    }

    @Override
    protected IGenericList<Object> resolveItemsByPath(Object context, String[] names) {
        XmlElement contextElement = TypeConverter.tryCast(context, XmlElement.class);
        IGenericList items = new TemplateMerger.ElementList<>(this.document);
        if (this.getMergeOptions().isXPathEnabled()) {
            String query = "";
            for (int i = 0; i < names.length; i++) {
                String segment = names[i];
                query = StringHelper.concat(query, StringHelper.concat(new String[]{i == 0 ? "" : "/", segment}));
            }

            // As in resolvePath, the segments are joined with "/", and every node that the query
            // returns from the current context becomes an item.
            Iterator iterator = this.getCurrContext().selectNodes(query).iterator();

            try {
                while (iterator.hasNext()) {
                    items.addItem(iterator.next());
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }

            }
        } else {
            XmlElement start = contextElement;
            int lastIndex = names.length - 1;
            // Breadth-first: collects every matching element on each level of the path.
            GenericList currentLevel = new GenericList<>();
            // The walk starts from the context element alone, and each pass replaces the level
            // with the children that match the next segment.
            currentLevel.addItem(start);

            for (int i = 0; i < names.length; i++) {
                String segment = StringHelper.toLower(names[i]);
                GenericList nextLevel = new GenericList<>();
                Iterator iterator = currentLevel.iterator();

                try {
                    while (iterator.hasNext()) {
                        Iterator childIterator = ((XmlElement) iterator.next()).getChildNodes().iterator();

                        try {
                            while (childIterator.hasNext()) {
                                XmlElement child = TypeConverter.tryCast(childIterator.next(), XmlElement.class);
                                if (child != null && StringHelper.areEqual(StringHelper.toLower(child.getName()), segment)) {
                                    // Matches at the last segment go straight into items. Example:
                                    // the names ["order","item"] over a context with two order
                                    // elements, each with two item children, yield four items, the
                                    // first order's before the second's.
                                    if (i == lastIndex) {
                                        items.addItem(child);
                                        continue;
                                    }
                                    nextLevel.addItem(child);
                                }
                            }
                        } finally {
                            if (TypeConverter.isInstance(childIterator, Disposable.class)) {
                                ((Disposable) childIterator).dispose();
                            }

                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }

                }

                // The level is swapped only while segments remain; an empty names array skips the
                // loop and returns an empty list.
                if (i < lastIndex) {
                    currentLevel.clear();
                    currentLevel = nextLevel;
                }
            }
        }

        return items;
    }
}
