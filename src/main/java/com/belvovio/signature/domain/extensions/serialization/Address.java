package com.belvovio.signature.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

/**
 * Class represents Address entity in vCard
 */
public class Address {
    /**
     * Street
     */
    private String street;
    /**
     * City
     */
    private String city;
    /**
     * State or province
     */
    private String state;
    /**
     * Zip or Postcode
     */
    private String zip;
    /**
     * Country
     */
    private String country;


    /**
     * All fields start as null; no part of the address is required, and an empty Address is a
     * valid value.
     */
    public Address() {
    }
    /**
     * Gets a street name
     *
     * @return Value of street
     */
    @Public
    public final String getStreet() {
        return street;
    }
    /**
     * Sets a street name
     *
     * @param value the value
     */
    @Public
    public final void setStreet(String value) {
        // Stores the value exactly as given, with no trimming or checking; null and empty strings
        // are both accepted.
        street = value;
    }
    /**
     * Gets a city name
     *
     * @return Value of city
     */
    @Public
    public final String getCity() {
        return city;
    }
    /**
     * Sets a city name
     *
     * @param value the value
     */
    @Public
    public final void setCity(String value) {
        city = value;
    }
    /**
     * Gets a state or province
     *
     * @return Value of state
     */
    @Public
    public final String getState() {
        return state;
    }
    /**
     * Sets a state or province
     *
     * @param value the value
     */
    @Public
    public final void setState(String value) {
        state = value;
    }
    /**
     * Gets a zip or postcode
     *
     * @return Value of zip
     */
    @Public
    public final String getZIP() {
        // The accessor pair is spelled getZIP/setZIP, not getZip; renaming it changes the public
        // API.
        return zip;
    }
    /**
     * Sets a zip or postcode
     *
     * @param value the value
     */
    @Public
    public final void setZIP(String value) {
        zip = value;
    }
    /**
     * Gets a country.
     *
     * @return Value of country
     */
    @Public
    public final String getCountry() {
        return country;
    }
    /**
     * Sets a country
     *
     * @param value the value
     */
    @Public
    public final void setCountry(String value) {
        country = value;
    }
}
