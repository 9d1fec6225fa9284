package com.belvovio.signature.internal.c.a.pd.internal.aps3;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents the list of the values having its own name.
 */
public class NamedList {
    private String name;
    private boolean required;
    private List<String> values;

    /**
     * Gets the name of the values group.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the values group.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Indicates whether the values group is required.
     */
    boolean isRequired() {
        return required;
    }

    /**
     * Sets a value indicating whether the values group is required.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Adds unique values to the group list.
     *
     * @param values The values to be added.
     */
    public void addUnique(String ... values) {

        // An empty call changes nothing; an untouched list stays null.
        if (values.length == 0)
            return;
        if (this.values == null) {
            // The first non-empty call stores the whole argument unchecked. It is copied into a
            // LinkedList because Arrays.asList is fixed-size and later add calls would fail on it.
            this.values = new LinkedList<String>(Arrays.asList(values));
            return;
        }

        for (String val : values) {
            // The check uses equals and scans the list linearly.
            if (!this.values.contains(val)) {
                this.values.add(val);
            }
        }
    }

    /**
     * Gets the values group.
     */
    List<String> getValues() {
        // Returns the live list, or null if nothing was ever added.
        return this.values;
    }

    /**
     * Clears the values group.
     */
    public void clearValues() {
        if (this.values != null)
            this.values.clear();
    }
}
