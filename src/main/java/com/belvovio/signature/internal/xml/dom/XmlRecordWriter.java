/*
 * Writes attribute-info objects in a compact text form on a CharBuffer. Each overload writes a
 * short tag followed by a space, then numbered fields through ValueWriter, then a '|' that ends
 * the record. Fields at their default value are left out, so each value is identified by its field
 * number, not by its position.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.shared.lib.core.support.EnumBase;

class XmlRecordWriter {
    static void write(RootAttributeInfo typeResult, CharBuffer text) {
        text.appendText("XRA ");
        ValueWriter.write(text, 1, typeResult.getDataType());
        ValueWriter.write(text, 2, typeResult.getElementName());
        ValueWriter.write(text, 3, typeResult.getNamespace());
        // Nullable uses the boolean overload with a default of false, so field 4 appears only when
        // it is true.
        ValueWriter.write(text, 4, typeResult.isNullable());
        text.appendChar('|');
    }

    static void write(ElementAttributeInfo entityInfo, CharBuffer text) {
        text.appendText("XEA ");
        ValueWriter.write(text, 1, entityInfo.getFormat());
        ValueWriter.write(text, 2, entityInfo.getNamespace());
        // The order is written as its RegionUtils enum name and is skipped when that name is the
        // same as the one for 0L, so a zero order leaves out field 3.
        ValueWriter.write(text, 3
                , EnumBase.getName(RegionUtils.class, entityInfo.getOrder())
                ,
                EnumBase.getName(RegionUtils.class, 0L));
        ValueWriter.write(text, 4, entityInfo.getName());
        // A null type is passed on as a null RuntimeType, which ValueWriter skips; otherwise the
        // type is resolved through TypeUtils.
        ValueWriter.write(text, 5, entityInfo.getType() == null ? null : TypeUtils.getType(entityInfo.getType()));
        ValueWriter.write(text, 6, entityInfo.isRequired());
        text.appendChar('|');
    }

    static void write(ArrayAttributeInfo attr, CharBuffer text) {
        text.appendText("XAAT ");
        ValueWriter.write(text, 1, attr.getNamespace());
        ValueWriter.write(text, 2, attr.getName());
        // The index goes through the same enum-name step as order, so index 0 writes no field 3.
        ValueWriter.write(text, 3
                , EnumBase.getName(RegionUtils.class, attr.getIndex())
                ,
                EnumBase.getName(RegionUtils.class, 0L));
        ValueWriter.write(text, 4, attr.isRequired());
        text.appendChar('|');
    }

    static void write(AttributeInfo info, CharBuffer text) {
        text.appendText("XAA ");
        ValueWriter.write(text, 1, info.getTypeName());
        ValueWriter.write(text, 2, info.getName());
        ValueWriter.write(text, 3
                , EnumBase.getName(RegionUtils.class, info.getOrder())
                ,
                EnumBase.getName(RegionUtils.class, 0L));
        ValueWriter.write(text, 4, info.getNamespace());
        ValueWriter.write(text, 5, (info.getType() == null) ? null : TypeUtils.getType(info.getType()));
        text.appendChar('|');
    }

    static void write(EnumAttributeInfo enumObj, CharBuffer text) {
        text.appendText("XENA ");
        ValueWriter.write(text, 1, enumObj.getName());
        text.appendChar('|');
    }

    static void write(HeaderTable info, CharBuffer text) {
        text.appendText("XTXA ");
        ValueWriter.write(text, 1, (info.getType() == null) ? null : TypeUtils.getType(info.getType()));
        ValueWriter.write(text, 2, info.getDataType());
        text.appendChar('|');
    }

    static void write(TypeAttributeInfo typeXmlSerializerPair, CharBuffer text) {
        text.appendText("XTA ");
        ValueWriter.write(text, 1, typeXmlSerializerPair.getTypeName());
        ValueWriter.write(text, 2, typeXmlSerializerPair.getNamespace());
        // This record writes no field 3; anonymity is field 4.
        ValueWriter.write(text, 4, typeXmlSerializerPair.isAnonymous());
        text.appendChar('|');
    }

    static void write(Matrix3 contentHash, CharBuffer text) {
        text.appendText("XCA ");
        ValueWriter.write(text, 1, contentHash.getMemberName());
        text.appendChar('|');
    }

    static void write(XmlMemberInfo info, CharBuffer text) {
        text.appendText("XAEA ");
        ValueWriter.write(text, 1, info.getNamespace());
        ValueWriter.write(text, 2, info.getName());
        text.appendChar('|');
    }

    public static void write(ArrayItemAttributeInfo additionalInfo, CharBuffer text) {
        text.appendText("XAIA ");
        ValueWriter.write(text, 1, additionalInfo.getTypeName());
        ValueWriter.write(text, 2, additionalInfo.getNamespace());
        ValueWriter.write(text, 3
                , EnumBase.getName(RegionUtils.class, additionalInfo.getIndex())
                ,
                EnumBase.getName(RegionUtils.class, 0L));
        // Nullable has a default of true here, so field 4 appears only when nullable is false.
        ValueWriter.write(text, 4, additionalInfo.isNullable(), true);
        ValueWriter.write(text, 5, additionalInfo.getName());
        // Order uses the int overload with a default of 0; for example, order 3 appends "6" and
        // then "3", giving "63".
        ValueWriter.write(text, 6, additionalInfo.getOrder(), 0);
        ValueWriter.write(text, 7, (additionalInfo.getType() == null) ? null : TypeUtils.getType(additionalInfo.getType()));
        text.appendChar('|');
    }
}
