package com.belvovio.signature.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Class represents vCard entity
 */
public class VCard {
    /**
     * First name
     */
    private String firstName;
    /**
     * Middle name
     */
    private String middleName;
    /**
     * Last name
     */
    private String lastName;
    /**
     * Initials
     */
    private String initials;
    /**
     * Company
     */
    private String company;
    /**
     * Job or office
     */
    private String jobTitle;
    /**
     * Home address
     */
    private Address homeAddress;
    /**
     * Work address
     */
    private Address workAddress;
    /**
     * Home phone number
     */
    private String homePhone;
    /**
     * Work phone number
     */
    private String workPhone;
    /**
     * Cell phone number
     */
    private String cellPhone;
    /**
     * Email
     */
    private String email;
    /**
     * URL
     */
    private String url;
    /**
     * Birthday date
     */
    private Date birthDay;
    /**
     * vCard version
     */
    private String version;


    /**
     * Every field except version starts as null, so readers of a new card must expect null names,
     * addresses and dates.
     */
    @Public
    public VCard() {
        // Each new card reports version "3.0"; the setter is package-private, so code outside this
        // package cannot change it.
        setVersion("3.0");
    }

    /**
     * Gets a first name
     *
     * @return Value of first name
     */
    @Public
    public final String getFirstName() {
        return firstName;
    }
    /**
     * Sets a first name
     *
     * @param value the value
     */
    @Public
    public final void setFirstName(String value) {
        firstName = value;
    }
    /**
     * Gets a middle name
     *
     * @return Value of middle name
     */
    @Public
    public final String getMidddleName() {
        // The accessor pair is spelled with three d's; renaming it changes the public API.
        return middleName;
    }
    /**
     * Sets a middle name
     *
     * @param value the value
     */
    @Public
    public final void setMidddleName(String value) {
        middleName = value;
    }
    /**
     * Gets a last name
     *
     * @return Value of last name
     */
    @Public
    public final String getLastName() {
        return lastName;
    }
    /**
     * Sets a last name
     *
     * @param value the value
     */
    @Public
    public final void setLastName(String value) {
        lastName = value;
    }
    /**
     * Gets initials
     *
     * @return Value of initials
     */
    @Public
    public final String getInitials() {
        return initials;
    }
    /**
     * Sets initials
     *
     * @param value the value
     */
    @Public
    public final void setInitials(String value) {
        initials = value;
    }
    /**
     * Gets a company
     *
     * @return Value of company
     */
    @Public
    public final String getCompany() {
        return company;
    }
    /**
     * Sets a company
     *
     * @param value the value
     */
    @Public
    public final void setCompany(String value) {
        company = value;
    }
    /**
     * Gets a job or office
     *
     * @return Value of job or office
     */
    @Public
    public final String getJobTitle() {
        return jobTitle;
    }
    /**
     * Sets a job/office
     *
     * @param value the value
     */
    @Public
    public final void setJobTitle(String value) {
        jobTitle = value;
    }
    /**
     * Gets a home address
     *
     * @return Value of address
     */
    @Public
    public final Address getHomeAddress() {
        // Returns the stored Address itself, so changes made through the result show up in this
        // card.
        return homeAddress;
    }
    /**
     * Sets a home address
     *
     * @param value the value
     */
    @Public
    public final void setHomeAddress(Address value) {
        // Keeps the caller's Address object, not a copy; the same object can be shared by home and
        // work address.
        homeAddress = value;
    }
    /**
     * Gets a work address
     *
     * @return Value of address
     */
    @Public
    public final Address getWorkAddress() {
        return workAddress;
    }
    /**
     * Sets a work address
     *
     * @param value the value
     */
    @Public
    public final void setWorkAddress(Address value) {
        workAddress = value;
    }
    /**
     * Gets a home phone number
     *
     * @return Value of phone number
     */
    @Public
    public final String getHomePhone() {
        return homePhone;
    }
    /**
     * Sets a home phone number
     *
     * @param value the value
     */
    @Public
    public final void setHomePhone(String value) {
        homePhone = value;
    }
    /**
     * Gets a work phone number
     *
     * @return Value of phone number
     */
    @Public
    public final String getWorkPhone() {
        return workPhone;
    }
    /**
     * Sets a work phone number
     *
     * @param value the value
     */
    @Public
    public final void setWorkPhone(String value) {
        workPhone = value;
    }
    /**
     * Gets a cell phone number
     *
     * @return Value of phone number
     */
    @Public
    public final String getCellPhone() {
        return cellPhone;
    }
    /**
     * Sets a cell phone number
     *
     * @param value the value
     */
    @Public
    public final void setCellPhone(String value) {
        cellPhone = value;
    }
    /**
     * Gets an email address
     *
     * @return Value of email address
     */
    @Public
    public final String getEmail() {
        return email;
    }
    /**
     * Sets an email address
     *
     * @param value the value
     */
    @Public
    public final void setEmail(String value) {
        email = value;
    }
    /**
     * Gets a URL
     *
     * @return Value of URL
     */
    @Public
    public final String getUrl() {
        return url;
    }
    /**
     * Sets a URL
     *
     * @param value the value
     */
    @Public
    public final void setUrl(String value) {
        url = value;
    }
    /**
     * Gets a birthday date
     *
     * @return Value of date
     */
    @Public
    public final Date getBirthDay() {
        // Date is mutable and the stored instance is returned, so changing the result changes this
        // card's birthday.
        return birthDay;
    }
    /**
     * Sets a birthday date
     *
     * @param value the value
     */
    @Public
    public final void setBirthDay(Date value) {
        // Keeps the caller's Date object; later changes to it also change this card.
        birthDay = value;
    }
    /**
     * Gets a vCard's version
     *
     * @return Value of version
     */
    public final String getVersion() {
        // Public to read but set only inside this package, so the version stays read-only to
        // outside callers.
        return version;
    }
    /**
     * Sets a vCard's version
     *
     * @param value the value
     */
    final void setVersion(String value) {
        version = value;
    }
}
