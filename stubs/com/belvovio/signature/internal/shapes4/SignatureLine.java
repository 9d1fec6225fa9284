// Stand-in for the spreadsheet engine's SignatureLine (internal.shapes4): the signature line that
// Picture.setSignatureLine puts on a picture (suggested signer, title, e-mail, comments allowed).
package com.belvovio.signature.internal.shapes4;

/** A signature line: who is asked to sign, and whether comments may be added when signing. */
public class SignatureLine {
    private String signer;
    private String title;
    private String email;
    private boolean allowComments;

    public SignatureLine() {
    }

    public void setSigner(String value) {
        signer = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setEmail(String value) {
        email = value;
    }

    public void setAllowComments(boolean value) {
        allowComments = value;
    }

    String getSigner() {
        return signer;
    }

    String getTitle() {
        return title;
    }

    String getEmail() {
        return email;
    }

    boolean getAllowComments() {
        return allowComments;
    }
}
