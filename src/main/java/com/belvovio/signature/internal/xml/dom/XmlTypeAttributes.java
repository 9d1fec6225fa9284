/*
 * Gathers the XML mapping annotations found on one member into typed fields, converting a
 * default-value annotation into a boxed Java value. The collected state is read through getters
 * and written by writeTo as a compact signature that starts with "XA " and ends with "|".
 * getDefaultIndex and getIndexValue reduce it to an ordering index. The no-argument constructor
 * leaves the lists empty, the single-value fields null and the default value at its sentinel.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.framework.runtime.EnumBase;
import com.belvovio.signature.internal.compat.dotnet.framework.system.componentmodel.AttributeValue;
import com.belvovio.signature.internal.compat.dotnet.framework.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.InvariantCulture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.reflection.members.AttributeProvider;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class XmlTypeAttributes {
    private XmlIgnore2 xmlName;
    private XmlAttributeInfoList elements = new XmlAttributeInfoList();
    private XmlAttributeInfo2 arrayInfo;
    private XmlElementInfoList attributeList = new XmlElementInfoList();
    private XmlChoiceInfo attributeInfo;
    private Matrix3 anyAttributes;
    /**
     * InvariantCulture.INSTANCE marks that no default-value annotation was seen. It is kept apart
     * from null, which a default-value annotation can produce: writeTo writes nothing for the
     * sentinel and "n" for null.
     */
    private Object defaultValue = InvariantCulture.INSTANCE;
    private XmlElementInfoCollection elementInfos = new XmlElementInfoCollection();
    private boolean ignoredFlag;
    private boolean notSerialized;
    private XmlFieldName fieldName;
    private XmlTextInfo xmlText;
    private HeaderTable xmlChoice;
    private XmlCollectionInfo xmlCollection;

    public XmlTypeAttributes() {
    }

    public XmlTypeAttributes(AttributeProvider member) {
        // Inherited annotations are not read. Each annotation goes to the first branch whose type
        // matches it. Single-value kinds keep the last one seen, list kinds accumulate in the
        // order returned, and types that match no branch are ignored.
        for (Object attr : member.getAttributes(false)) {
            if (attr instanceof XmlIgnore2) {
                xmlName = (XmlIgnore2) attr;
            } else if (attr instanceof XmlMemberInfo) {
                elements.addMember((XmlMemberInfo) attr);
            } else if (attr instanceof XmlAttributeInfo2) {
                arrayInfo = (XmlAttributeInfo2) attr;
            } else if (attr instanceof XmlElementInfo2) {
                attributeList.addMember((XmlElementInfo2) attr);
            } else if (attr instanceof XmlChoiceInfo) {
                attributeInfo = (XmlChoiceInfo) attr;
            } else if (attr instanceof Matrix3) {
                anyAttributes = (Matrix3) attr;
            } else if (attr instanceof AttributeValue) {
                defaultValue = toValue((AttributeValue) attr);
            } else if (attr instanceof XmlElementInfo) {
                elementInfos.addElementInfo((XmlElementInfo) attr);
            } else if (attr instanceof XmlElementInfo.XmlElementInfoGroup) {
                // The group's entries are added one by one in array order, mixed into the same
                // collection as directly declared element infos.
                XmlElementInfo.XmlElementInfoGroup info = (XmlElementInfo.XmlElementInfoGroup) attr;
                for (XmlElementInfo ei : info.getElements()) {
                    elementInfos.addElementInfo(ei);
                }
            } else if (attr instanceof XmlFieldName) {
                fieldName = (XmlFieldName) attr;
            } else if (attr instanceof XmlIgnore) {
                ignoredFlag = true;
            } else if (attr instanceof XmlNotSerialized) {
                notSerialized = true;
            } else if (attr instanceof XmlTextInfo) {
                xmlText = (XmlTextInfo) attr;
            } else if (attr instanceof HeaderTable) {
                xmlChoice = (HeaderTable) attr;
            } else if (attr instanceof XmlCollectionInfo) {
                xmlCollection = (XmlCollectionInfo) attr;
            }
        }
    }

    private Object toValue(AttributeValue attr) {
        Class type = attr.getValueType();
        // Enum-like types use the long value when it is non-zero and the int value otherwise; with
        // long 0 and int 2 the result is Integer 2.
        if (type != null && (type.isEnum() || type.getSuperclass() == EnumBase.class)) {
            if (attr.getLongValue() != 0) {
                return Long.valueOf(attr.getLongValue());
            }
            return Integer.valueOf(attr.getIntValue());
        }
        // With no declared type, the values are probed in a fixed order and the first true or
        // non-zero one wins. With int 5 and every earlier value zero, the result is Integer 5. A
        // false or zero value is never returned here, and when every value is unset and the string
        // is null the result is null.
        if (type == null || type == Object.class) {
            if (attr.getBooleanValue()) {
                return Boolean.valueOf(attr.getBooleanValue());
            }
            if (attr.getByteValue() != 0) {
                return Byte.valueOf(attr.getByteValue());
            }
            if (attr.getCharValue() != 0) {
                return Character.valueOf(attr.getCharValue());
            }
            if (attr.getDoubleValue() != 0) {
                return Double.valueOf(attr.getDoubleValue());
            }
            if (attr.getShortValue() != 0) {
                return Short.valueOf(attr.getShortValue());
            }
            if (attr.getIntValue() != 0) {
                return Integer.valueOf(attr.getIntValue());
            }
            if (attr.getLongValue() != 0) {
                return Long.valueOf(attr.getLongValue());
            }
            if (attr.getFloatValue() != 0) {
                return Float.valueOf(attr.getFloatValue());
            }
            if (attr.getStringValue() != null) {
                return attr.getStringValue();
            }
            return null;
        }
        // With a declared type, the matching getter is used as is, so false and zero are kept.
        if (type == boolean.class) {
            return Boolean.valueOf(attr.getBooleanValue());
        }
        if (type == byte.class) {
            return Byte.valueOf(attr.getByteValue());
        }
        if (type == char.class) {
            return Character.valueOf(attr.getCharValue());
        }
        if (type == double.class) {
            return Double.valueOf(attr.getDoubleValue());
        }
        if (type == short.class) {
            return Short.valueOf(attr.getShortValue());
        }
        if (type == int.class) {
            return Integer.valueOf(attr.getIntValue());
        }
        if (type == long.class) {
            return Long.valueOf(attr.getLongValue());
        }
        if (type == float.class) {
            return Float.valueOf(attr.getFloatValue());
        }
        if (type == String.class) {
            return attr.getStringValue();
        }
        // Decimal and date types are parsed from the annotation's string value.
        if (type == DecimalValue.class) {
            return DecimalValue.parse(attr.getStringValue());
        }
        if (type == DateTime2.class) {
            return DateTime2.parse(attr.getStringValue());
        }
        if (EnumBase.EnumValue.class.isAssignableFrom(type)) {
            return EnumBase.EnumValue.fromValue(type, attr.getIntValue());
        }

        // Any other declared type is rejected with NotSupportedException2.
        throw new NotSupportedException2();
    }

    public XmlIgnore2 getXmlName() {
        return xmlName;
    }

    public XmlAttributeInfoList getElements() {
        return elements;
    }

    public XmlAttributeInfo2 getArrayInfo() {
        return arrayInfo;
    }

    public XmlElementInfoList getAttributeList() {
        return attributeList;
    }

    public XmlChoiceInfo getAttributeInfo() {
        return attributeInfo;
    }

    public Matrix3 getAnyAttributes() {
        return anyAttributes;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public XmlElementInfoCollection getElementInfos() {
        return elementInfos;
    }

    public boolean isIgnored() {
        return ignoredFlag;
    }

    public boolean isNotSerialized() {
        return notSerialized;
    }

    public XmlTextInfo getXmlText() {
        return xmlText;
    }

    public HeaderTable getXmlChoice() {
        return xmlChoice;
    }

    public XmlCollectionInfo getXmlCollection() {
        return xmlCollection;
    }

    void writeTo(CharBuffer writer) {
        // The signature is built in a fixed order: the three flags, both member lists, the
        // element-info section, the optional entries, the default-value marker and the final bar.
        // Reordering these calls changes the output for the same annotations.
        writer.append("XA ");
        applyDimFxLon.write(writer, 1, ignoredFlag);
        applyDimFxLon.write(writer, 2, notSerialized);
        applyDimFxLon.write(writer, 3, xmlName != null);
        elements.writeMembers(writer);
        attributeList.writeMembers(writer);
        elementInfos.writeTo(writer);
        if (arrayInfo != null) {
            applyDimArcSymbol.write(arrayInfo, writer);
        }
        if (attributeInfo != null) {
            applyDimArcSymbol.write(attributeInfo, writer);
        }
        // Null writes "n" and the sentinel writes nothing. Any other value writes "v" followed by
        // its text, formatted by the type code of its runtime class.
        if (defaultValue == null) {
            writer.append("n");
        } else if (!(defaultValue instanceof InvariantCulture)) {
            String svalue = XmlValueFormatter.format(XmlTypeCodes.getCode(ObjectUtil.getType(defaultValue)), defaultValue);
            writer.append(StringUtils.concat(new String[]{"v", svalue}));
        }
        if (fieldName != null) {
            applyDimArcSymbol.write(fieldName, writer);
        }
        if (xmlText != null) {
            applyDimArcSymbol.write(xmlText, writer);
        }
        if (xmlChoice != null) {
            applyDimArcSymbol.write(xmlChoice, writer);
        }
        if (xmlCollection != null) {
            applyDimArcSymbol.write(xmlCollection, writer);
        }
        if (anyAttributes != null) {
            applyDimArcSymbol.write(anyAttributes, writer);
        }
        writer.append("|");
    }

    Integer getDefaultIndex() {
        // Sources are tried in priority order: element infos, then the array info's order, then
        // the first order among elements. When element infos exist but none has an index, the
        // result is -1 and the later sources are not consulted.
        Integer ret = null;
        if (getElementInfos().size() > 0) {
            ret = getElementInfos().getFirstIndex();
        } else if (getArrayInfo() != null) {
            ret = getArrayInfo().getOrder();
        } else if (getElements().size() > 0) {
            ret = getElements().findFirstOrder();
        }
        return ret;
    }

    int getIndexValue() {
        // Integer.MIN_VALUE stands for no index at all. getDefaultIndex is evaluated twice here,
        // repeating its lookup.
        return getDefaultIndex() != null ? getDefaultIndex().intValue() : Integer.MIN_VALUE;
    }
}
