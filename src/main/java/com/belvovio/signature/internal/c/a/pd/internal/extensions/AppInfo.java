/*
 * Reads one application extension record from an XML element. readExtendData gathers child data
 * into a mixed array, and readProperties fills the name, company, version, date and reference ID
 * from attributes. The date is kept in a one-element array created with the object, and setDate
 * writes into that same array. A caller that holds the array from getDate therefore sees later
 * changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

class AppInfo {
    /**
     * Holds String and ExtensionEntry values in document order, as filled by readExtendData.
     */
    private Object[] extendData;
    private String appName;
    private String company;
    private String appVersion;
    /**
     * Starts with one null slot, which stays null until a Date attribute parses.
     */
    private DateHelper[] date = new DateHelper[1];
    private long refId;

    final Object[] getExtendData() {
        return this.extendData;
    }

    final void setExtendData(Object[] value) {
        this.extendData = value;
    }

    final String getAppName() {
        return this.appName;
    }

    final void setAppName(String value) {
        this.appName = value;
    }

    final String getCompany() {
        return this.company;
    }

    final void setCompany(String value) {
        this.company = value;
    }

    final String getAppVersion() {
        return this.appVersion;
    }

    final void setAppVersion(String value) {
        this.appVersion = value;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    final DateHelper[] getDate() {
        return this.date;
    }

    /**
     * Copies only the first element of the argument into the existing array. The argument must
     * have at least one element, and any further elements are ignored.
     */
    final void setDate(DateHelper[] value) {
        date[0] = value[0];
    }

    final long getRefId() {
        return this.refId;
    }

    final void setRefId(long value) {
        this.refId = value;
    }

    /**
     * Reads children first, then attributes, and returns a new instance on every call.
     */
    static AppInfo read(XmlNode node) {
        AppInfo appInfo = new AppInfo();
        AppInfo.readExtendData(node, appInfo);
        AppInfo.readProperties(node, appInfo);
        return appInfo;
    }

    private static void readExtendData(XmlNode node, AppInfo appInfo) {
        GenericList<Object> extendData = new GenericList<Object>();
        Iterator<XmlNode> iterator = node.getChildNodes().iterator();
        try {
            XmlNode child;
            while (iterator.hasNext()) {
                child = iterator.next();
                // An ExtendData child adds its inner text as a String, and a Property child adds a
                // parsed ExtensionEntry. For example, <ExtendData>x</ExtendData><Property
                // Name="a">1</Property> yields {"x", an entry named a with value 1}. Children with
                // other names add nothing.
                if (StringHelper.equals(child.getName(), "ExtendData", (short) 5)) {
                    extendData.addItem(child.getInnerText());
                }
                if (!StringHelper.equals(child.getName(), "Property", (short) 5)) continue;
                extendData.addItem(ExtensionEntry.parse(child));
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The array is set after the loop, so an element with no matching children gets an empty
        // array, not null.
        appInfo.setExtendData((Object[]) extendData.toArray(new Object[0]));
    }

    private static void readProperties(XmlNode node, AppInfo appInfo) {
        Iterator<XmlAttribute2> iterator = node.getAttributes().iterator();
        try {
            XmlAttribute2 attribute;
            while (iterator.hasNext()) {
                attribute = iterator.next();
                if (StringHelper.equals(attribute.getName(), "AppName", (short) 5)) {
                    appInfo.setAppName(attribute.getValue());
                    continue;
                }
                if (StringHelper.equals(attribute.getName(), "Company", (short) 5)) {
                    appInfo.setCompany(attribute.getValue());
                    continue;
                }
                if (StringHelper.equals(attribute.getName(), "AppVersion", (short) 5)) {
                    appInfo.setAppVersion(attribute.getValue());
                    continue;
                }
                if (StringHelper.equals(attribute.getName(), "Date", (short) 5)) {
                    // The holder is seeded with a new DateHelper, but date[0] is replaced only
                    // when tryParse succeeds. A bad Date value leaves the stored date as it was,
                    // which is null if none parsed before.
                    DateHelper parsedDate = new DateHelper();
                    DateHelper[] dateHolder = new DateHelper[]{parsedDate};
                    boolean dateParsed = DateHelper.tryParse(attribute.getValue(), dateHolder);
                    parsedDate = dateHolder[0];
                    if (dateParsed) {
                        appInfo.setDate(new DateHelper[]{parsedDate});
                    }
                    continue;
                }
                if (!StringHelper.equals(attribute.getName(), "RefId", (short) 5)) continue;
                long refId = 0L;
                long[] refIdHolder = new long[]{0L};
                // RefId is parsed by UInt32Helper into a long and kept only on success. An
                // unparsable value leaves refId at 0.
                boolean refIdParsed = UInt32Helper.tryParse(attribute.getValue(), refIdHolder);
                refId = refIdHolder[0];
                if (!refIdParsed) continue;
                appInfo.setRefId(refId);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
