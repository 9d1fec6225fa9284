/*
 * Carries the options for MutationObserver.observe as plain getters and setters, plus cloning that
 * copies every field by reflection. observe sets attributes when attributeOldValue or
 * attributeFilter is given and sets characterData when characterDataOldValue is given. It rejects
 * an object in which childList, attributes and characterData are all false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.mutations;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.ReflectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class MutationObserverInit extends BaseObject<MutationObserverInit>  {
    private boolean childList;
    private boolean attributes;
    private boolean characterData;
    private boolean subtree;
    private boolean attributeOldValue;
    private boolean characterDataOldValue;
    /**
     * Null means no filter was given; observe only tests it against null.
     */
    private IGenericList<String> attributeFilter;

    /**
     * Calls equals on lhs, so lhs must not be null, while rhs may be.
     */
    public static boolean equals(MutationObserverInit lhs, MutationObserverInit rhs) {
        return lhs.equals(rhs);
    }

    public boolean getChildList() {
        return childList;
    }

    public void setChildList(boolean value) {
        childList = value;
    }

    public boolean getAttributes() {
        return attributes;
    }

    public void setAttributes(boolean value) {
        attributes = value;
    }

    public boolean getCharacterData() {
        return characterData;
    }

    public void setCharacterData(boolean value) {
        characterData = value;
    }

    public boolean getSubtree() {
        return subtree;
    }

    public void setSubtree(boolean value) {
        subtree = value;
    }

    public boolean getAttributeOldValue() {
        return attributeOldValue;
    }

    public void setAttributeOldValue(boolean value) {
        attributeOldValue = value;
    }

    public boolean getCharacterDataOldValue() {
        return characterDataOldValue;
    }

    public void setCharacterDataOldValue(boolean value) {
        characterDataOldValue = value;
    }

    public IGenericList<String> getAttributeFilter() {
        return attributeFilter;
    }

    public void setAttributeFilter(IGenericList<String> value) {
        attributeFilter = value;
    }

    /**
     * Copies this object's fields onto target through ReflectionUtils.copyFields, overwriting its
     * current values. Clone uses this on a fresh instance.
     */
    @Override
    public void CloneTo(MutationObserverInit target) {
        ReflectionUtils.copyFields(this, target);
    }

    @Override
    public MutationObserverInit Clone() {
        MutationObserverInit clonedObj = new MutationObserverInit();
        CloneTo(clonedObj);
        return clonedObj;
    }

    @Override
    public Object clone() {
        return Clone();
    }

    private boolean EqualsByValue(MutationObserverInit obj) {
        return true;
    }

    /**
     * Null and objects of other types are unequal, and the same object is equal; any other
     * instance is decided by EqualsByValue.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof MutationObserverInit)) {
            return false;
        }

        return EqualsByValue((MutationObserverInit)obj);
    }
}
