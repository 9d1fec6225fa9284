/*
 * Holds a markup-compatibility block made of namespace declarations, three mc attribute strings,
 * an ordered list of Choice children and at most one Fallback child. It is filled either by
 * parsing an XmlReader, which reads the attributes and the Choice and Fallback children, or
 * through the add methods. writeContent emits the namespace declarations first, then the mc
 * attributes, then every choice, then the fallback.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.core.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class MarkupCompatibilityProperties extends ElementBase {
    /**
     * Maps prefix to namespace URI. The reader constructor never fills it, so it gets entries only
     * through addNamespace.
     */
    private Dictionary<String, String> namespaces;
    private String ignorable;
    private String mustUnderstand;
    private String processContent;
    private List<MarkupCompatibilityElement> choices;
    private MarkupCompatibility fallback;

    public MarkupCompatibilityProperties(XmlReader reader) {
        initialize();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Only indices 0 to 2 are attributes; the Choice and Fallback names at 3 and 4
                // fall through to false here.
                switch (MarkupCompatibilityProperties.childNameTable.indexOf(name)) {
                    case 0:
                        MarkupCompatibilityProperties.this.ignorable = value;
                        return true;
                    case 1:
                        MarkupCompatibilityProperties.this.mustUnderstand = value;
                        return true;
                    case 2:
                        MarkupCompatibilityProperties.this.processContent = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // The lookup uses the local name, so mc:Choice matches Choice at index 3.
                switch (MarkupCompatibilityProperties.childNameTable.indexOf(reader.getLocalName())) {
                    case 3:
                        MarkupCompatibilityElement choice = new MarkupCompatibilityElement(reader);
                        MarkupCompatibilityProperties.this.choices.addItem(choice);
                        return true;
                    case 4:
                        // A second Fallback child read from XML replaces the first without error,
                        // while addFallback throws in that case.
                        MarkupCompatibilityProperties.this.fallback = new MarkupCompatibility(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public MarkupCompatibilityProperties() {
        initialize();
    }

    private void initialize() {
        this.namespaces = new Dictionary<String, String>();
        this.choices = new List<MarkupCompatibilityElement>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);
        // Namespace declarations are written first, straight after the start element and before
        // the mc attributes.
        Iterator<KeyValuePair<String, String>> enumerator = this.namespaces.iterator();

        try {
            while (enumerator.hasNext()) {
                KeyValuePair<String, String> namespace = enumerator.next();
                // Declare the namespace only when the writer does not already map it to this prefix.
                if (!StringHelper.stringEquals(writer.lookupPrefix(namespace.getValue()), namespace.getKey())) {
                    writer.writeAttribute("xmlns", namespace.getKey(), (String) null, namespace.getValue());
                }
            }
        } finally {
            // Runs even if writing a declaration throws; the enumerator is disposed only when it
            // implements IDisposable.
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        if (this.ignorable != null) {
            writer.writeAttributeString("mc:Ignorable", this.ignorable);
        }

        if (this.mustUnderstand != null) {
            writer.writeAttributeString("mc:MustUnderstand", this.mustUnderstand);
        }

        if (this.processContent != null) {
            writer.writeAttributeString("mc:ProcessContent", this.processContent);
        }

        Iterator<MarkupCompatibilityElement> choiceIterator = this.choices.iterator();
        try {
            while (choiceIterator.hasNext()) {
                MarkupCompatibilityElement choice = choiceIterator.next();
                // Every choice is written as mc:Choice, in the order it was read or added.
                choice.writeElement("mc", writer, "Choice");
            }
        } finally {
            if (TypeHelper.isInstanceOf(choiceIterator, IDisposable.class)) {
                ((IDisposable) choiceIterator).dispose();
            }
        }

        if (this.fallback != null) {
            // At most one Fallback is written, after all choices.
            this.fallback.writeElement("mc", writer, "Fallback");
        }

        writer.writeEndElement();
    }

    // Attribute names (indices 0-2) followed by child element names (indices 3-4).
    private static final KeywordTable childNameTable = new KeywordTable("Ignorable",
            "MustUnderstand", "ProcessContent", "Choice", "Fallback");

    /**
     * Declarations are stored here and take effect only when writeContent runs.
     */
    public final void addNamespace(String prefix, String namespace) {
        this.namespaces.addItem(prefix, namespace);
    }

    /**
     * The new choice is appended before it is returned, so the caller fills it in place and it
     * keeps its position in the list.
     */
    public final MarkupCompatibilityElement addChoice() {
        MarkupCompatibilityElement choice = new MarkupCompatibilityElement();
        this.choices.addItem(choice);
        return choice;
    }

    public final MarkupCompatibility addFallback() {
        // When building in code, a second call throws Exception and keeps the first fallback.
        if (this.fallback != null) {
            throw new Exception("Only one <fallback> element can be added.");
        } else {
            this.fallback = new MarkupCompatibility();
            return this.fallback;
        }
    }

    public final MarkupCompatibilityElement[] getChoices() {
        return this.choices.toArray(new MarkupCompatibilityElement[0]);
    }

    public final MarkupCompatibility getFallback() {
        return this.fallback;
    }
}
