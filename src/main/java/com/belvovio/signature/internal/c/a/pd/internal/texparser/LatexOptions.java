/*
 * Mutable settings bean for LaTeX processing that holds package names, option strings and an
 * enabled flag, each exposed through a getter and setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.texparser;

import java.util.List;

public class LatexOptions {

    private Handler primaryHandler;
    private Handler secondaryHandler;
    private Handler tertiaryHandler;
    private List<String> packages;
    private List<String> options;
    private boolean enabled;

    public List<String> getPackages() {
        return packages;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show through getPackages;
     * null is accepted.
     */
    public void setPackages(List<String> packages) {
        this.packages = packages;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
