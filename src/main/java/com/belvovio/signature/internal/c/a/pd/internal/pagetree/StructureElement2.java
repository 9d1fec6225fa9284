/*
 * Structure element backed by a PDF dictionary. The string entries S, ID, Lang, C, Alt, E and
 * ActualText are read fresh on every call, and the standard type is resolved through the root's
 * role map. The A entry is parsed lazily into attribute maps grouped by normalized owner and then
 * cached. Language and classes can be inherited by climbing the chain of StructElement parents.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.structure.LayoutAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.structure.RoleMapResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class StructureElement2 extends StructureNodeWithKids implements StructElement
{
    private int level;
    /**
     * Null until the first getAttributesByOwner call. It also stays null when there is no A key,
     * so each later call checks the dictionary again.
     */
    private ObjectMap<String, ObjectMap<String, PdfObject>> attributesByOwner;

    public StructureElement2(PdfObject dict, StructureNode parent, int level)
    {
        super(dict, parent);
        this.level = level;
    }

    public StructureElement2(PdfObject dict, StructureNode parent)
    {
        super(dict, parent);
        this.level = 0;
    }

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public ObjectMap<String, ObjectMap<String, PdfObject>> getAttributesByOwner()
    {
        // A may be an array of dictionaries merged in order, with non-dictionary entries skipped,
        // or a single dictionary. The form recognised by toCMapTable throws
        // NotSupportedException3. Any other form leaves an empty but non-null map.
        if (attributesByOwner == null)
        {
            if (getDictionary3().hasKey("A"))
            {
                attributesByOwner = new ObjectMap<String, ObjectMap<String, PdfObject>>();
                PdfObjectList al;
                if ((al = getDictionary3().get("A").toArray()) != null)
                {
                    for (PdfObject o : al)
                        if (o.toDictionary() != null)
                        {
                            loadAttributes(o.toDictionary());
                        }
                }
                else
                {
                    PdfDictionary2 d;
                    if ((d = getDictionary3().get("A").toDictionary()) != null)
                    {
                        loadAttributes(d);
                    }
                    else if (getDictionary3().get("A").toCMapTable() != null)
                    {
                        throw new NotSupportedException3();
                    }
                }
            }
        }
        return attributesByOwner;
    }

    /**
     * Requires attributesByOwner to be already created, which getAttributesByOwner does before
     * calling. Every key, including O itself, is stored, and the owner is null when O is absent.
     * Dictionaries with the same normalized owner are merged, and later values overwrite earlier
     * ones. For example, [{O:Layout, Placement:Block}, {O:Layout, Placement:Inline}] leaves
     * Placement as Inline under that owner.
     */
    private void loadAttributes(PdfDictionary2 d)
    {
        ObjectMap<String, PdfObject> attrs = new ObjectMap<String, PdfObject>();
        String owner = null;
        for (KeyValuePair2<String, PdfObject> kvp : d)
        {
            if ("O".equals(kvp.getKey()))
            {
                owner = PdfObjectUtil.toText(kvp.getValue());
            }
            attrs.addItem(kvp.getKey(), kvp.getValue());
        }
        String normalizedOwner = LayoutAttributes.normalizeValue(owner);
        if (attributesByOwner.containsKey(normalizedOwner))
        {
            for (KeyValuePair2<String, PdfObject> item : attrs)
            {
                if (attributesByOwner.get(normalizedOwner).containsKey(item.getKey()))
                {
                    attributesByOwner.get(normalizedOwner).set(item.getKey(), item.getValue());
                }
                else
                {
                    attributesByOwner.get(normalizedOwner).addItem(item.getKey(), item.getValue());
                }
            }
        }
        else
        {
            attributesByOwner.addItem(normalizedOwner, attrs);
        }
    }

    @Override
    public String getType()
    {
        return readStringAttribute(getDictionary3(), "S");
    }

    @Override
    public String getStandardType()
    {
        // Without a root, an empty role map is used, so resolution still runs for a detached
        // element.
        return RoleMapResolver.resolveStandardTag(getType(), getRoot() != null ? getRoot().getRoleMap() : new ObjectMap<String, PdfObject>());
    }

    @Override
    public String getId()
    {
        return readStringAttribute(getDictionary3(), "ID");
    }

    @Override
    public String getLanguage()
    {
        return readStringAttribute(getDictionary3(), "Lang");
    }

    @Override
    public String getClasses()
    {
        return readStringAttribute(getDictionary3(), "C");
    }

    @Override
    public String getAlternateText()
    {
        return readStringAttribute(getDictionary3(), "Alt");
    }

    @Override
    public String getExpansion()
    {
        return readStringAttribute(getDictionary3(), "E");
    }

    @Override
    public String getActualText()
    {
        return readStringAttribute(getDictionary3(), "ActualText");
    }


    /**
     * Returns null when the key is absent; otherwise the value is converted with
     * PdfObjectUtil.toText.
     */
    private String readStringAttribute(PdfDictionary2 dict, String attrName)
    {
        String type = null;
        if (dict.hasKey(attrName))
        {
            type = PdfObjectUtil.toText(dict.get(attrName));
        }
        return type;
    }

    @Override
    public String getInheritedLanguage()
    {
        // A null or empty own value is replaced by the parent's inherited value, which recurses
        // upward. The climb stops at the first parent that is not a StructElement, and the local
        // value is kept then. For example, a child with no Lang under a parent with "en" yields
        // "en".
        String lang = getLanguage();
        if (StringHelper.isNullOrEmpty(lang) && TypeConverter.isInstance(getParent(), StructElement.class))
        {
            lang = TypeConverter.cast(getParent(), StructElement.class).getInheritedLanguage();
        }
        return lang;
    }

    @Override
    public String getInheritedClasses()
    {
        String cls = getClasses();
        if (StringHelper.isNullOrEmpty(cls) && TypeConverter.isInstance(getParent(), StructElement.class))
        {
            cls = TypeConverter.cast(getParent(), StructElement.class).getInheritedClasses();
        }
        return cls;
    }

    @Override
    public ObjectMap<String, PdfObject> getAttributesForOwner(String owner)
    {
        // Never returns null. An unknown owner gets a fresh empty map that is not stored, so
        // entries added to it are not kept.
        String normalizedOwner = LayoutAttributes.normalizeValue(owner);
        if (this.getAttributesByOwner() != null)
        {
            if (this.getAttributesByOwner().containsKey(normalizedOwner))
            {
                return this.getAttributesByOwner().get(normalizedOwner);
            }
        }
        return new ObjectMap<String, PdfObject>();
    }

    @Override
    public String toString()
    {
        // Calls getStandardType twice, so role-map resolution runs twice per call.
        return StringHelper.concat(new String[] { super.toString(), " _ S: ", getType(), " (", (getStandardType() != null ? getStandardType() : "NULL"), ")" });
    }
}
