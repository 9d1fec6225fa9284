/*
 * Holds sixteen telephone and fax strings of a contact. They are loaded from a MapiMessage or a
 * MapiPropertyCollection, or set one at a time through setters, most of which pass the value
 * through validateLength first. Each string maps to one fixed property tag: the reading
 * constructors use tags ending in 001e, and writeProperties uses the same upper part ending in
 * 001f. addContactItems turns each non-empty number into a ContactItem in a fixed order that
 * differs from field order. getHomePhone is the only getter with logic: when isEmpty holds and two
 * flags are set, it returns defaultText instead of the stored home number.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.mail.core.internal.common.StringHelper;
import com.belvovio.signature.internal.libs.mail.core.internal.formatting.FormatLookup;
import com.belvovio.signature.internal.libs.mail.core.internal.formatting.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;

/**
 * Telephone numbers of a MAPI contact.
 */
public final class MapiContactTelephonePropertySet {
    /**
     * The sixteen number fields start as null. A field stays null when the source message or
     * collection gives no value for its tag, and isEmpty turns null into an empty string before
     * testing it.
     */
    private String callbackPhone;
    private String businessPhone;
    private String businessPhone2;
    private String homePhone;
    private String homePhone2;
    private String businessFax;
    private String mobilePhone;
    private String carPhone;
    private String companyPhone;
    private String radioPhone;
    private String pager;
    private String telex;
    private String tty;
    private String ttyTdd;
    private String otherPhone;
    private String primaryFax;
    /**
     * One of the two flags getHomePhone requires, together with isEnabled, before it returns
     * defaultText instead of the stored home number.
     */
    private boolean defaultFlag;
    /**
     * Starts true and is the other condition getHomePhone checks; no setter in this class changes
     * it.
     */
    private boolean enabled = true;

    /**
     * Text that getHomePhone returns in place of the stored home number. It is decoded once per
     * instance, when the instance is constructed.
     */
    private String defaultText = ResourceStrings.decode(new byte[]
    {

    });

    /**
     * Static FormatLookup built once at class initialization from decoded resource strings and
     * shared by all instances.
     */
    private static final FormatLookup defaultFormat = new FormatLookup(ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }), ResourceStrings.decode(new byte[]
    {
    }));

    /**
     * Initializes a new instance of the {@link MapiContactTelephonePropertySet} class from the supplied {@link MapiMessage} .
     *
     * @param message The {@link MapiMessage}  which contains the telephone information.
     */
    MapiContactTelephonePropertySet(MapiMessage message) {
        // The message is checked by ArgumentValidator before any field is read from it.
        ArgumentValidator.notNull(message, ResourceStrings.decode(new byte[]
        {
        }));
        // Each getString call reads one tag, and the sixteen tags here are the same ones the
        // collection constructor tests. Values are stored as read, without going through
        // validateLength, so a loaded number is not held to the 255-character limit that the
        // setters enforce.
        this.businessPhone = message.getString(0x3a08001eL);
        this.businessPhone2 = message.getString(0x3a02001eL);
        this.homePhone = message.getString(0x3a09001eL);
        this.homePhone2 = message.getString(0x3a1a001eL);
        this.businessFax = message.getString(0x3a1b001eL);
        this.mobilePhone = message.getString(0x3a1c001eL);
        this.carPhone = message.getString(0x3a1d001eL);
        this.companyPhone = message.getString(0x3a1e001eL);
        this.radioPhone = message.getString(0x3a1f001eL);
        this.pager = message.getString(0x3a2e001eL);
        this.telex = message.getString(0x3a2f001eL);
        this.tty = message.getString(0x3a4b001eL);
        this.ttyTdd = message.getString(0x3a57001eL);
        this.otherPhone = message.getString(0x3a2c001eL);
        this.primaryFax = message.getString(0x3a2d001eL);
        this.callbackPhone = message.getString(0x3a21001eL);
    }

    /**
     * Initializes a new instance of the {@link MapiContactTelephonePropertySet} class.
     */
    public MapiContactTelephonePropertySet() {
    }

    /**
     * Initializes a new instance of the {@link MapiContactTelephonePropertySet} class from the supplied {@link MapiPropertyCollection} .
     *
     * @param properties The {@link MapiPropertyCollection}  containing the telephone information.
     */
    public MapiContactTelephonePropertySet(MapiPropertyCollection properties) {
        // Each tag is tested with hasProperty before getProperty, so an absent tag leaves its
        // field null instead of reaching getProperty; a present value is turned into text with
        // toString. Unlike the message constructor, properties is not checked first, so a null
        // collection throws a NullPointerException at this first call.
        if (properties.hasProperty(0x3a08001eL)) {
            this.businessPhone = properties.getProperty(0x3a08001eL).toString();
        }
        if (properties.hasProperty(0x3a02001eL)) {
            this.businessPhone2 = properties.getProperty(0x3a02001eL).toString();
        }
        if (properties.hasProperty(0x3a09001eL)) {
            this.homePhone = properties.getProperty(0x3a09001eL).toString();
        }
        if (properties.hasProperty(0x3a1a001eL)) {
            this.homePhone2 = properties.getProperty(0x3a1a001eL).toString();
        }
        if (properties.hasProperty(0x3a1b001eL)) {
            this.businessFax = properties.getProperty(0x3a1b001eL).toString();
        }
        if (properties.hasProperty(0x3a1c001eL)) {
            this.mobilePhone = properties.getProperty(0x3a1c001eL).toString();
        }
        if (properties.hasProperty(0x3a1d001eL)) {
            this.carPhone = properties.getProperty(0x3a1d001eL).toString();
        }
        if (properties.hasProperty(0x3a1e001eL)) {
            this.companyPhone = properties.getProperty(0x3a1e001eL).toString();
        }
        if (properties.hasProperty(0x3a1f001eL)) {
            this.radioPhone = properties.getProperty(0x3a1f001eL).toString();
        }
        if (properties.hasProperty(0x3a2e001eL)) {
            this.pager = properties.getProperty(0x3a2e001eL).toString();
        }
        if (properties.hasProperty(0x3a2f001eL)) {
            this.telex = properties.getProperty(0x3a2f001eL).toString();
        }
        if (properties.hasProperty(0x3a4b001eL)) {
            this.tty = properties.getProperty(0x3a4b001eL).toString();
        }
        if (properties.hasProperty(0x3a57001eL)) {
            this.ttyTdd = properties.getProperty(0x3a57001eL).toString();
        }
        if (properties.hasProperty(0x3a2c001eL)) {
            this.otherPhone = properties.getProperty(0x3a2c001eL).toString();
        }
        if (properties.hasProperty(0x3a2d001eL)) {
            this.primaryFax = properties.getProperty(0x3a2d001eL).toString();
        }
        if (properties.hasProperty(0x3a21001eL)) {
            this.callbackPhone = properties.getProperty(0x3a21001eL).toString();
        }
    }

    /**
     * Gets a value indicating whether this instance is empty.
     *
     * @return <c>true</c>  if this instance is empty; otherwise, <c>false</c> .
     */
    public final boolean isEmpty() {
        // True only when each of the fifteen fields tested here is blank. orDefault replaces null
        // with an empty string, and trim strips the value before the comparison with empty. For
        // example, homePhone "   " with every other tested field null gives true, while
        // mobilePhone "1" alone gives false.
        return StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(businessPhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(businessPhone2, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(homePhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(homePhone2, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(businessFax, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(mobilePhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(carPhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(companyPhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(radioPhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(pager, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(telex, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(tty, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(ttyTdd, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(otherPhone, StringHelper.EMPTY)), StringHelper.EMPTY)
                && StringHelper.areEqual(StringHelper.trim(TypeCast.orDefault(primaryFax, StringHelper.EMPTY)), StringHelper.EMPTY);
    }

    /**
     * Returns the stored text whether or not getHomePhone would substitute it.
     */
    public final String getDefaultText() {
        return this.defaultText;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    final boolean isDefaultFlag() {
        return this.defaultFlag;
    }

    public final String getBusinessPhone2() {
        return this.businessPhone2;
    }

    public final void setBusinessPhone2(String value) {
        // validateLength runs before the assignment, so a rejected value throws and leaves the
        // previous number in place; the other validating setters follow the same order.
        validateLength(value);
        this.businessPhone2 = value;
    }

    public final String getBusinessPhone() {
        return this.businessPhone;
    }

    public final void setBusinessPhone(String value) {
        validateLength(value);
        this.businessPhone = value;
    }

    /**
     * All three conditions must hold before defaultText is returned. Because isEmpty also tests
     * homePhone, the substitute only ever replaces a blank home number, never a real one.
     * addContactItems calls this getter rather than reading the field, so the substitute can
     * become a contact item, while writeProperties writes the raw field.
     */
    public final String getHomePhone() {
        if (isEmpty()) {
            if (isEnabled()) {
                if (isDefaultFlag()) {
                    return getDefaultText();
                }
            }
        }
        return this.homePhone;
    }

    public final void setHomePhone(String value) {
        validateLength(value);
        this.homePhone = value;
    }

    public final String getHomePhone2() {
        return this.homePhone2;
    }

    public final void setHomePhone2(String value) {
        validateLength(value);
        this.homePhone2 = value;
    }

    public final String getBusinessFax() {
        return this.businessFax;
    }

    public final void setBusinessFax(String value) {
        validateLength(value);
        this.businessFax = value;
    }

    public final String getMobilePhone() {
        return this.mobilePhone;
    }

    public final void setMobilePhone(String value) {
        validateLength(value);
        this.mobilePhone = value;
    }

    public final String getCarPhone() {
        return this.carPhone;
    }

    public final void setCarPhone(String value) {
        validateLength(value);
        this.carPhone = value;
    }

    public final String getCompanyPhone() {
        return this.companyPhone;
    }

    public final void setCompanyPhone(String value) {
        validateLength(value);
        this.companyPhone = value;
    }

    public final String getRadioPhone() {
        return this.radioPhone;
    }

    public final void setRadioPhone(String value) {
        validateLength(value);
        this.radioPhone = value;
    }

    public final String getPager() {
        return this.pager;
    }

    public final void setPager(String value) {
        validateLength(value);
        this.pager = value;
    }

    public final String getTelex() {
        return this.telex;
    }

    public final void setTelex(String value) {
        validateLength(value);
        this.telex = value;
    }

    public final String getTty() {
        return this.tty;
    }

    public final void setTty(String value) {
        validateLength(value);
        this.tty = value;
    }

    public final String getTtyTdd() {
        return this.ttyTdd;
    }

    public final void setTtyTdd(String value) {
        validateLength(value);
        this.ttyTdd = value;
    }

    public final String getOtherPhone() {
        return this.otherPhone;
    }

    public final void setOtherPhone(String value) {
        validateLength(value);
        this.otherPhone = value;
    }

    public final String getPrimaryFax() {
        return this.primaryFax;
    }

    public final void setPrimaryFax(String value) {
        validateLength(value);
        this.primaryFax = value;
    }

    public final String getCallbackPhone() {
        return this.callbackPhone;
    }

    public final void setCallbackPhone(String value) {
        this.callbackPhone = value;
    }

    /**
     * Adds the contact items.
     *
     * @param collection the collection
     */
    final void addContactItems(ContactItemCollection collection) {
        // Items are added in this fixed order, home first and pager last, each only when its
        // getter's value fails the isNullOrEmpty test. Every item takes its type and label from
        // decoded resource strings and its value from the same getter. Moving a block changes
        // where that number appears in the collection.
        if (!StringHelper.isNullOrEmpty(this.getHomePhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            // The getter is called again here rather than reused; no state changes between the two
            // calls, so the stored value is the one just tested.
            item.setValue(this.getHomePhone());
            collection.addItem(item);
        }
        // Telex comes second, ahead of the business numbers, so a contact with both home and telex
        // numbers lists them first.
        if (!StringHelper.isNullOrEmpty(this.getTelex())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getTelex());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getBusinessPhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getBusinessPhone());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getBusinessFax())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getBusinessFax());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getMobilePhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getMobilePhone());
            collection.addItem(item);
        }
        // The callback number is added sixth, between the mobile and company numbers, although it
        // is the first field declared.
        if (!StringHelper.isNullOrEmpty(this.getCallbackPhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getCallbackPhone());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getCompanyPhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getCompanyPhone());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getPrimaryFax())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getPrimaryFax());
            collection.addItem(item);
        }
        // The second home and business numbers are listed well after their primary counterparts,
        // each in its own block with its own label.
        if (!StringHelper.isNullOrEmpty(this.getHomePhone2())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getHomePhone2());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getRadioPhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getRadioPhone());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getOtherPhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getOtherPhone());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getBusinessPhone2())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getBusinessPhone2());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getCarPhone())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getCarPhone());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getTtyTdd())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getTtyTdd());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getTty())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getTty());
            collection.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(this.getPager())) {
            ContactItem item = new ContactItem();
            item.setType(ResourceStrings.decode(new byte[]
            {
            }));
            item.setLabel(ResourceStrings.decode(new byte[]
            {
            }));
            item.setValue(this.getPager());
            collection.addItem(item);
        }
    }

    /**
     * Writes the properties.
     *
     * @param message the message
     */
    final void writeProperties(MapiMessage message) {
        // Writes all sixteen fields straight from the fields, not the getters, so defaultText is
        // never written as the home number. Null fields are passed on as well, and handling them
        // is left to MessagePropertyWriter. Each tag keeps the upper part of the tag read for that
        // field in the constructors, with the low 001e replaced by 001f.
        MessagePropertyWriter.write(0x3a08001fL, this.businessPhone, message);
        MessagePropertyWriter.write(0x3a02001fL, this.businessPhone2, message);
        MessagePropertyWriter.write(0x3a09001fL, this.homePhone, message);
        MessagePropertyWriter.write(0x3a1a001fL, this.homePhone2, message);
        MessagePropertyWriter.write(0x3a1b001fL, this.businessFax, message);
        MessagePropertyWriter.write(0x3a1c001fL, this.mobilePhone, message);
        MessagePropertyWriter.write(0x3a1d001fL, this.carPhone, message);
        MessagePropertyWriter.write(0x3a1e001fL, this.companyPhone, message);
        MessagePropertyWriter.write(0x3a1f001fL, this.radioPhone, message);
        MessagePropertyWriter.write(0x3a2e001fL, this.pager, message);
        MessagePropertyWriter.write(0x3a2f001fL, this.telex, message);
        MessagePropertyWriter.write(0x3a4b001fL, this.tty, message);
        MessagePropertyWriter.write(0x3a57001fL, this.ttyTdd, message);
        MessagePropertyWriter.write(0x3a2c001fL, this.otherPhone, message);
        MessagePropertyWriter.write(0x3a2d001fL, this.primaryFax, message);
        // The callback number is written last, matching the order in which both constructors read
        // it.
        MessagePropertyWriter.write(0x3a21001fL, this.callbackPhone, message);
    }

    /**
     * Validates the length.
     *
     * @param str the str
     */
    private void validateLength(String str) {
        // A value for which isNullOrEmpty holds passes without being trimmed. Otherwise the
        // trimmed length is compared, so 255 digits followed by trailing spaces pass and are
        // stored untrimmed, while 256 non-space characters throw.
        if ((!StringHelper.isNullOrEmpty(str)) && (StringHelper.trim(str).length() > 255)) {
            // The exception is built from two decoded resource strings. The caller's field is not
            // assigned, because each setter calls this method before its assignment.
            throw new ArgumentOutOfRangeException(ResourceStrings.decode(new byte[]
            {
            }), ResourceStrings.decode(new byte[]
            {
            }));
        }
    }
}
