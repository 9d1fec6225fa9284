package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.internal.attributes.AttributeParser;
import com.belvovio.signature.internal.embedded.mail.mapi.internal.common.StringHelper;

/**
 * Represents contact professional properties.
 */
public final class MapiContactProfessionalPropertySet {

    /**
     * Represents the professional title of the contact.
     */
    private String title;
    /**
     * Represents the professional name of the company associated with the contact.
     */
    private String companyName;
    /**
     * Represents a department associated with the contact.
     */
    private String department;
    /**
     * Represents the location of the contact.
     */
    private String officeLocation;
    /**
     * Represents a professional profession.
     */
    private String profession;
    /**
     * Represents a contact manager.
     */
    private String manager;
    /**
     * Represents an assistant name.
     */
    private String assistantName;

    /**
     * Initializes a new instance of the <see cref="MapiContactProfessionalPropertySet" /> class.
     */
    public MapiContactProfessionalPropertySet() {
    }

    MapiContactProfessionalPropertySet(MapiMessage message) {
        ArgumentHelper.validate(message, StringDecoder.decode(new byte[]{}));

        title = message.getStringProperty(0x3A17001E);
        companyName = message.getStringProperty(0x3A16001E);
        department = message.getStringProperty(0x3A18001E);
        officeLocation = message.getStringProperty(0x3A19001E);
        profession = message.getStringProperty(0x3A4E001E);
        manager = message.getStringProperty(0x3A30001E);
        assistantName = message.getStringProperty(0x3A46001E);
    }

    /**
     * Initializes a new instance of the class using the specified <see cref="MapiPropertyCollection" />.
     */
    public MapiContactProfessionalPropertySet(MapiPropertyCollection properties) {
        if (properties.hasProperty(0x3A17001EL)) {
            title = properties.getProperty(0x3A17001EL).toString();
        }
        if (properties.hasProperty(0x3A16001EL)) {
            companyName = properties.getProperty(0x3A16001EL).toString();
        }
        if (properties.hasProperty(0x3A18001EL)) {
            department = properties.getProperty(0x3A18001EL).toString();
        }
        if (properties.hasProperty(0x3A19001EL)) {
            officeLocation = properties.getProperty(0x3A19001EL).toString();
        }
        if (properties.hasProperty(0x3A4E001EL)) {
            profession = properties.getProperty(0x3A4E001EL).toString();
        }
        if (properties.hasProperty(0x3A30001EL)) {
            manager = properties.getProperty(0x3A30001EL).toString();
        }
        if (properties.hasProperty(0x3A46001EL)) {
            assistantName = properties.getProperty(0x3A46001EL).toString();
        }
    }

    MapiContactProfessionalPropertySet(String value, String value2, String value3, String value4,
                                       String value5, String value6, String value7) {
        companyName = value;
        department = value2;
        officeLocation = value3;
        title = value4;
        profession = value5;
        manager = value6;
        assistantName = value7;
    }

    /**
     * Gets the professional title of the contact.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Sets the professional title of the contact.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the professional name of the company associated with the contact.
     */
    public final String getCompanyName() {
        return companyName;
    }

    /**
     * Sets the professional name of the company associated with the contact.
     */
    public final void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Gets the department associated with the contact.
     */
    public final String getDepartment() {
        return department;
    }

    /**
     * Sets the department associated with the contact.
     */
    public final void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Gets the location of the contact.
     */
    public final String getOfficeLocation() {
        return officeLocation;
    }

    /**
     * Sets the location of the contact.
     */
    public final void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    /**
     * Gets the professional profession.
     */
    public final String getProfession() {
        return profession;
    }

    /**
     * Sets the professional profession.
     */
    public final void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Gets the contact's manager.
     */
    public final String getManager() {
        return manager;
    }

    /**
     * Sets the contact's manager.
     */
    public final void setManager(String manager) {
        this.manager = manager;
    }

    /**
     * Gets the assistant name.
     */
    public final String getAssistantName() {
        return assistantName;
    }

    /**
     * Sets the assistant name.
     */
    public final void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    final void addItems(ContactItemCollection contactItems) {
        if (!StringHelper.isNullOrEmpty(title)) {
            ContactItem item = new ContactItem();
            item.setType(StringDecoder.decode(new byte[]{}));
            item.setValue(title);
            contactItems.addItem(item);
        }
        if (!StringHelper.isNullOrEmpty(getAssistantName())) {
            ContactItem item = new ContactItem();
            item.setType(StringDecoder.decode(new byte[]{}));
            item.setValue(getAssistantName());
            contactItems.addItem(item);
        }

        String company = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{getCompanyName(), getDepartment()});
        company = AttributeParser.parse(company, StringDecoder.decode(new byte[]{}), StringHelper.defaultSeparator);

        if (!StringHelper.isNullOrEmpty(company)) {
            ContactItem item = new ContactItem();
            item.setType(StringDecoder.decode(new byte[]{}));
            item.setValue(company);
            contactItems.addItem(item);
        }

        if (!StringHelper.isNullOrEmpty(getProfession())) {
            ContactItem item = new ContactItem();
            item.setType(StringDecoder.decode(new byte[]{}));
            item.setValue(getProfession());
            contactItems.addItem(item);
        }

        if (!StringHelper.isNullOrEmpty(getManager())) {
            ContactItem item = new ContactItem();
            item.setType(StringDecoder.decode(new byte[]{}));
            item.setValue(getManager());
            contactItems.addItem(item);
        }
    }

    final void writeToMessage(MapiMessage message) {
        // Offsets the property tag by one for Unicode messages.
        int displayCMMessage = (message.isUnicode() ? 0x1 : 0x0);

        PropertyWriter.write(0x3A17001EL + displayCMMessage, title, message);
        PropertyWriter.write(0x3A16001EL + displayCMMessage, companyName, message);
        PropertyWriter.write(0x3A18001EL + displayCMMessage, department, message);
        PropertyWriter.write(0x3A19001EL + displayCMMessage, officeLocation, message);
        PropertyWriter.write(0x3A4E001EL + displayCMMessage, profession, message);
        PropertyWriter.write(0x3A30001EL + displayCMMessage, manager, message);
        PropertyWriter.write(0x3A46001EL + displayCMMessage, assistantName, message);
    }
}
