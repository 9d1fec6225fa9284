/*
 * Collects the declarations of a schema set in dictionaries. Elements, substitution heads, global
 * attributes and complex and simple types are keyed by qualified name; groups and known namespaces
 * are keyed by string. These tables answer the ISchemaInfo lookups. Attribute resolution looks
 * first at the element's own declarations, then at its attribute wildcard, then at the global
 * attribute table. resolveAttribute reports the outcome as a numeric code, and
 * resolveAttributeStrict and getAttributeDecl turn some outcomes into thrown schema errors.
 * mergeFrom folds in another set while keeping existing entries, and computeFlags must run after
 * elements are added for the wildcard flags to reflect them.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.ISchemaElement;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.ISchemaInfo;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.XmlQualifiedName;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.XmlWriterOptions;

import java.util.Iterator;

public class SchemaSet implements ISchemaInfo {
    /**
     * Primary element table. findElementDecl, findElementType and getAllElements read only this
     * table, and findElementByName tries it first.
     */
    private Dictionary<XmlQualifiedName, ElementDecl> elementsByName
            = new Dictionary<XmlQualifiedName, ElementDecl>();
    /**
     * Secondary element table. It is read by findElementByName only when the primary table misses,
     * and it is scanned by computeFlags.
     */
    private Dictionary<XmlQualifiedName, ElementDecl> elementsByQName
            = new Dictionary<XmlQualifiedName, ElementDecl>();
    /**
     * Created on the first call of its getter. findType returns null while it is still unset.
     */
    private Dictionary<XmlQualifiedName, SchemaTypeDecl> complexTypes;
    private Dictionary<XmlQualifiedName, SchemaTypeDecl> simpleTypes;
    private XmlQualifiedName defaultName = XmlQualifiedName.Empty;
    private String targetNamespace = StringHelper.Empty;
    private boolean wildcardElementFlag = false;
    private boolean wildcardAttributeFlag = false;
    /**
     * Used as a set of namespace strings: only keys are tested, and mergeFrom stores true for each
     * one.
     */
    private Dictionary<String, Boolean> knownNames
            = new Dictionary<String, Boolean>();
    private Dictionary<XmlQualifiedName, AttributeDecl> attributeDecls
            = new Dictionary<XmlQualifiedName, AttributeDecl>();
    private int flags;
    /**
     * 0 means the kind is not yet fixed, in which case mergeFrom adopts the source's kind.
     */
    private int schemaKind;
    private Dictionary<XmlQualifiedName, ElementDecl> substitutionElements
            = new Dictionary<XmlQualifiedName, ElementDecl>();
    /**
     * When merged, groups are keyed by the local name of their qualified name.
     */
    private Dictionary<String, SchemaGroup> groupDecls;

    public SchemaSet() {
        schemaKind = 0;
    }

    public final XmlQualifiedName getDefaultName() {
        return defaultName;
    }

    public final void setDefaultName(XmlQualifiedName value) {
        defaultName = value;
    }

    @Override
    public final String getTargetNamespace() {
        return targetNamespace;
    }

    public final void setTargetNamespace(String value) {
        targetNamespace = value;
    }

    public final Dictionary<XmlQualifiedName, ElementDecl> getElementsByName() {
        return elementsByName;
    }

    public final Dictionary<XmlQualifiedName, ElementDecl> getElementsByQName() {
        return elementsByQName;
    }

    public final Dictionary<XmlQualifiedName, SchemaTypeDecl> getComplexTypes() {
        if (complexTypes == null) {
            complexTypes = new Dictionary<XmlQualifiedName, SchemaTypeDecl>();
        }
        return complexTypes;
    }

    public final Dictionary<XmlQualifiedName, SchemaTypeDecl> getSimpleTypes() {
        if (simpleTypes == null) {
            simpleTypes = new Dictionary<XmlQualifiedName, SchemaTypeDecl>();
        }
        return simpleTypes;
    }

    public final int getSchemaKind() {
        return schemaKind;
    }

    public final void setSchemaKind(int value) {
        schemaKind = value;
    }

    public final Dictionary<String, Boolean> getKnownNames() {
        return knownNames;
    }

    public final Dictionary<XmlQualifiedName, ElementDecl> getSubstitutionElements() {
        return substitutionElements;
    }

    public final Dictionary<XmlQualifiedName, AttributeDecl> getAttributes() {
        return attributeDecls;
    }

    public final Dictionary<String, SchemaGroup> getGroups() {
        if (groupDecls == null) {
            groupDecls = new Dictionary<String, SchemaGroup>();
        }
        return groupDecls;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final ElementDecl findElementDecl(XmlQualifiedName qname) {
        ElementDecl[] tempVar = new ElementDecl[1];
        boolean tempVar2 = elementsByName.tryGetValue(qname, tempVar);
        ElementDecl decl = tempVar[0];
        if (tempVar2) {
            return decl;
        }
        return null;
    }

    public final ElementDecl findSubstitutionElement(XmlQualifiedName headQName) {
        ElementDecl[] tempVar2 = new ElementDecl[1];
        boolean tempVar3 = substitutionElements.tryGetValue(headQName, tempVar2);
        ElementDecl tempVar = tempVar2[0];
        if (tempVar3) {
            return tempVar;
        }
        return null;
    }

    public final SchemaElementType findElementType(XmlQualifiedName qname) {
        ElementDecl decl = findElementDecl(qname);
        if (decl != null) {
            return decl.getElementType();
        }
        return null;
    }

    public final boolean containsKnownName(String value) {
        return knownNames.containsKey(value);
    }

    public final boolean hasKnownName(String value) {
        return knownNames.containsKey(value);
    }

    /**
     * Without an element declaration it returns null and looks nowhere. An attribute missing from
     * the element is an error unless the element's content validator is open and the attribute has
     * a namespace. In that case the global table decides.
     */
    public final AttributeDecl getAttributeDecl(ElementDecl elementDecl, XmlQualifiedName attrQName) {
        AttributeDecl decl = null;
        if (elementDecl != null) {
            decl = elementDecl.getAttribute(attrQName);
            if (decl == null) {
                if (!elementDecl.getContentValidator().isOpen()
                        || attrQName.getNamespace().length() == 0) {
                    throw new XmlSchemaException("The '{0}' attribute is not declared.", attrQName.toString());
                }
                boolean throwEx = true;
                AttributeDecl[] tempVar = new AttributeDecl[1];
                tempVar[0] = decl;
                // If found globally, the declaration is returned. If missing but its namespace is
                // in knownNames, it throws. If missing and from a namespace not listed there, it
                // returns null without an error.
                if (attributeDecls.tryGetValue(attrQName, tempVar)) {
                    throwEx = false;
                } else if (knownNames.containsKey(attrQName.getNamespace())) {
                    throwEx = true;
                } else {
                    throwEx = false;
                }
                decl = tempVar[0];
                if (throwEx) {
                    throw new XmlSchemaException("The '{0}' attribute is not declared.", attrQName.toString());
                }
            }
        }
        return decl;
    }

    /**
     * Returns the declaration when one is found and writes an outcome code to error[0]. The code
     * starts at 3 and keeps that value when no branch replaces it. With an element declaration,
     * its own attribute gives 0. If there is a wildcard, a namespace it does not allow gives 6,
     * and process mode 1 gives 5 with no declaration. Otherwise a global hit gives 1 or 0
     * depending on the datatype code, and a miss gives 4 in process mode 2 or stays 3. Without a
     * wildcard, a prohibited name gives 7.
     */
    public final AttributeDecl resolveAttribute(ElementDecl elementDecl, XmlQualifiedName attrQName, SchemaItem contentPos, int[] error) {
        AttributeDecl decl = null;

        error[0] = 3;

        if (elementDecl != null) {
            decl = elementDecl.getAttribute(attrQName);
            if (decl != null) {
                error[0] = 0;
            } else {
                AttributeWildcard wildcard = elementDecl.getAnyAttribute();
                if (wildcard != null) {
                    if (!wildcard.getNamespaces().allows(attrQName)) {
                        error[0] = 6;
                    } else {
                        if (wildcard.getProcessMode() == 1) {
                            error[0] = 5;
                        } else {
                            boolean gotDecl = true;
                            AttributeDecl[] tempVar = new AttributeDecl[1];
                            tempVar[0] = decl;
                            if (attributeDecls.tryGetValue(attrQName, tempVar)) {
                                gotDecl = true;
                            } else {
                                gotDecl = false;
                            }
                            decl = tempVar[0];
                            if (gotDecl) {
                                if (decl.getDatatype().getTypeCode() == 37) {
                                    error[0] = 1;
                                } else {
                                    error[0] = 0;
                                }
                            } else if (wildcard.getProcessMode() == 2) {
                                error[0] = 4;
                            }
                        }
                    }
                } else if (elementDecl.getProhibitedAttributes().containsKey(attrQName)) {
                    error[0] = 7;
                }
            }
        } else if (contentPos != null) {
            // With no element but a content position, only an AttributeItem with the same name
            // resolves, giving 0. A different name gives 8, and any other item gives 9.
            AttributeItem anyContent = TypeHelper.asType(contentPos, AttributeItem.class);
            if (anyContent != null) {
                if (attrQName.equals(anyContent.getName())) {
                    decl = anyContent.getAttributeDecl();
                    error[0] = 0;
                } else {
                    error[0] = 8;
                }
            } else {
                error[0] = 9;
            }
        } else {
            // With neither an element nor a content position, only the global table is checked: 0
            // on a hit, 2 on a miss.
            boolean gotDecl = true;
            AttributeDecl[] tempVar2 = new AttributeDecl[1];
            tempVar2[0] = decl;
            if (attributeDecls.tryGetValue(attrQName, tempVar2)) {
                gotDecl = true;
            } else {
                gotDecl = false;
            }
            decl = tempVar2[0];
            if (gotDecl) {
                error[0] = 0;
            } else {
                error[0] = 2;
            }
        }
        return decl;
    }

    /**
     * Passes no content position, so codes 8 and 9 cannot occur here. Codes 3, 6 and 7 throw, and
     * code 5 only sets allowXsi[0] for the caller. All other codes return the declaration as
     * found. For example, no element plus an unknown name gives code 2 and a null return without
     * an exception.
     */
    public final AttributeDecl resolveAttributeStrict(ElementDecl elementDecl, XmlQualifiedName attrQName, boolean[] allowXsi) {
        int[] error = new int[1];
        AttributeDecl decl = resolveAttribute(elementDecl, attrQName, null, error);

        switch (error[0]) {
            case 3:
                throw new XmlSchemaException("The '{0}' attribute is not declared.", attrQName.toString());
            case 5:
                allowXsi[0] = true;
                break;
            case 6:
            case 7:
                throw new XmlSchemaException("The '{0}' attribute is not allowed.", attrQName.toString());
            default:
                // do nothing
                break;
        }

        return decl;
    }

    /**
     * A set of kind 0 takes the source's kind. Differing nonzero kinds are reported to the
     * handler, when one is given, and nothing is merged. Only known names, elementsByName,
     * substitution elements, global attributes and groups are copied, and on a key clash the entry
     * already here wins.
     */
    public final void mergeFrom(SchemaSet source, SchemaErrorHandler eventHandler) {
        if (schemaKind == 0) {
            schemaKind = source.getSchemaKind();
        } else if (schemaKind != source.getSchemaKind()) {
            if (eventHandler != null) {
                eventHandler.handle(this,
                        new ValueBase(new XmlSchemaException("Different Schema types cannot be mixed.", StringHelper.Empty)));
            }
            return;
        }
        {
            Iterator<String> tempVar = source.getKnownNames().getKeys().iterator();
            try {
                while (tempVar.hasNext()) {
                    String ns = tempVar.next();
                    if (!knownNames.containsKey(ns)) {
                        knownNames.addItem(ns, true);
                    }
                }
            } finally {
                // Disposes the iterator even when the loop fails. Each block below closes its
                // iterator the same way.
                if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
        }

        {
            Iterator<KeyValuePair<XmlQualifiedName, ElementDecl>> tempVar2 = source.elementsByName
                    .iterator();
            try {
                while (tempVar2.hasNext()) {
                    KeyValuePair<XmlQualifiedName, ElementDecl> e = tempVar2.next();
                    if (!elementsByName.containsKey(e.getKey())) {
                        elementsByName.addItem(e.getKey(), e.getValue());
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempVar2, IDisposable.class)) {
                    ((IDisposable) tempVar2).dispose();
                }
            }
        }

        {
            Iterator<KeyValuePair<XmlQualifiedName, ElementDecl>> tempVar3 = source.substitutionElements.iterator();
            try {
                while (tempVar3.hasNext()) {
                    KeyValuePair<XmlQualifiedName, ElementDecl> s = tempVar3.next();
                    if (!substitutionElements.containsKey(s.getKey())) {
                        substitutionElements.addItem(s.getKey(), s.getValue());
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempVar3, IDisposable.class)) {
                    ((IDisposable) tempVar3).dispose();
                }
            }
        }

        {
            Iterator<AttributeDecl> tempVar4 = source.getAttributes()
                    .getValues().iterator();
            try {
                while (tempVar4.hasNext()) {
                    AttributeDecl a = tempVar4.next();
                    // Keyed by the declaration's own name, not by the key it had in the source
                    // dictionary.
                    if (!attributeDecls.containsKey(a.getName())) {
                        attributeDecls.addItem(a.getName(), a);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempVar4, IDisposable.class)) {
                    ((IDisposable) tempVar4).dispose();
                }
            }
        }
        {
            // Calling getGroups on the source creates an empty table there if it had none.
            Iterator<SchemaGroup> tempVar5 = source.getGroups().getValues().iterator();
            try {
                while (tempVar5.hasNext()) {
                    SchemaGroup g = tempVar5.next();
                    // Keyed by the local part only, so groups from different namespaces that share
                    // a local name clash, and the one already present is kept.
                    if (!getGroups().containsKey(g.getQualifiedName().getName())) {
                        getGroups().addItem(
                                g.getQualifiedName().getName(), g);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempVar5, IDisposable.class)) {
                    ((IDisposable) tempVar5).dispose();
                }
            }
        }
    }

    /**
     * Both flags are only ever set to true, so a later call cannot clear them. For example, a
     * single element with a wildcard element that is stored only in elementsByQName still turns on
     * hasWildcardElement.
     */
    public final void computeFlags() {
        // first pass over elementsByName, second over elementsByQName
        Dictionary<XmlQualifiedName, ElementDecl> decls = elementsByName;
        for (int i = 0; i < 2; i++) {
            Iterator<ElementDecl> tempVar = decls.getValues().iterator();
            try {
                while (tempVar.hasNext()) {
                    ElementDecl decl = tempVar.next();

                    if (decl.hasWildcardElement()) {
                        wildcardElementFlag = true;
                    }
                    if (decl.getDefaultAttributes() != null) {
                        wildcardAttributeFlag = true;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
            // Switches to the second table for the next pass.
            decls = elementsByQName;
        }
    }

    @Override
    public final boolean hasWildcardAttribute() {
        return wildcardAttributeFlag;
    }

    @Override
    public final boolean hasWildcardElement() {
        return wildcardElementFlag;
    }

    @Override
    public final ISchemaElement findElementByName(String ns, String name) {
        XmlQualifiedName qName = new XmlQualifiedName(ns, name);
        ElementDecl[] tempVar = new ElementDecl[1];
        // tempVar2 is true on a miss in the primary table.
        boolean tempVar2 = !elementsByName.tryGetValue(qName, tempVar);
        ElementDecl decl = tempVar[0];

        if (tempVar2) { // if not found
            tempVar[0] = decl;
            // Its boolean result is ignored, so whatever this second lookup leaves in the slot is
            // returned.
            elementsByQName.tryGetValue(qName, tempVar);
            decl = tempVar[0];
        }
        return decl;
    }

    @Override
    public final IGenericEnumerable<ISchemaElement> getAllElements() {
        // Builds a new list from the primary table only, so adding to the list does not change
        // this set.
        List<ISchemaElement> al = new List<ISchemaElement>();

        {
            Iterator<ElementDecl> tempVar = elementsByName.getValues().iterator();
            try {
                while (tempVar.hasNext()) {
                    ElementDecl decl = tempVar.next();
                    al.addItem(decl);
                }
            } finally {
                if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
        }

        return al;
    }

    @Override
    public final XmlWriterOptions findType(String name) {
        // Unlike getComplexTypes, this check does not create the table.
        if (complexTypes == null) {
            return null;
        }

        // Built from the bare name, so a type is found only if it was stored under that same
        // qualified name.
        XmlQualifiedName qName = new XmlQualifiedName(name);
        SchemaTypeDecl[] tempVar3 = new SchemaTypeDecl[1];
        boolean tempVar4 = complexTypes.tryGetValue(qName, tempVar3);
        SchemaTypeDecl type = tempVar3[0];
        if (tempVar4) {
            return type;
        }

        return null;
    }

    @Override
    public final XmlQualifiedName getRootName() {
        // Returns the same value as getDefaultName.
        return defaultName;
    }
}
