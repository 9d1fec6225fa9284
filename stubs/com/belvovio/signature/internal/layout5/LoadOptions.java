// Stand-in for the word-processing engine's LoadOptions (internal.layout5): how a document is opened.
package com.belvovio.signature.internal.layout5;

/**
 * The password of an encrypted document and the callback asked before external resources are
 * loaded (the stand-in loads no external resources, so it never asks).
 */
public class LoadOptions {
    private String password;
    private IResourceLoadingCallback resourceLoadingCallback;

    public LoadOptions() {
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }

    public IResourceLoadingCallback getResourceLoadingCallback() {
        return resourceLoadingCallback;
    }

    public void setResourceLoadingCallback(IResourceLoadingCallback value) {
        resourceLoadingCallback = value;
    }
}
