/*
 * Parses one e-mail address string into its address, user, host and display name; the string may
 * carry a quoted display name and an angle-bracketed address. Parsing happens once, in the
 * constructor, and throws a format exception when the shape does not fit; afterwards the fields
 * are only read. toString builds the quoted form once and caches it. equals and hashCode both work
 * on that string without regard to letter case, so two addresses that differ only in case are
 * equal and hash alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mail;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MailAddress {
    private String address;
    private String displayName;
    private String host;
    private String user;
    private String cachedString;

    public MailAddress(String address) {
        this(address, null);
    }

    public MailAddress(String address, String displayName) {
        this(address, displayName, EncodingHelper.getDefault());
    }

    /**
     * displayName is stored before parsing, so a display name passed in wins over one found in the
     * string. A null address throws the null-argument exception and an empty one the argument
     * exception.
     */
    public MailAddress(String address, String displayName, EncodingHelper subjectEncoding) {
        if (address == null)
            throw new ArgumentNullException2("address");

        if (address.length() == 0)
            throw new ArgumentException3("address");

        if (displayName != null)
            this.displayName = StringHelper.trim(displayName);

        parseAddress(address);
    }

    /**
     * For the input "X" <a@b>, the quotes at 0 and 2 give display name X and leave <a@b>. The
     * brackets at 0 and 4 leave a@b, and the single @ at 1 splits user a from host b.
     */
    private void parseAddress(String address) {
        address = StringHelper.trim(address);
        int num1 = StringHelper.indexOf(address, '\"');
        // A quote is accepted only as the first character and only with a later closing quote. The
        // text between them becomes the display name unless one was given, and parsing continues
        // after the closing quote.
        if (num1 != -1) {
            if (num1 != 0 || address.length() == 1)
                throw createFormatException();

            int num2 = StringHelper.lastIndexOf(address, '\"');
            if (num2 == num1)
                throw createFormatException();

            if (this.displayName == null)
                this.displayName = StringHelper.trim(StringHelper.substring(address, num1 + 1, num2 - num1 - 1));

            address = StringHelper.trim(StringHelper.substring(address, num2 + 1));
        }

        int num3 = StringHelper.indexOf(address, '<');
        if (num3 >= 0) {
            // With no display name yet, the text before '<' becomes it; this is empty when the
            // string starts with '<', and toString then shows the bare address.
            if (this.displayName == null)
                this.displayName = StringHelper.trim(StringHelper.substring(address, 0, num3));

            if (address.length() - 1 == num3)
                throw createFormatException();

            int num4 = StringHelper.indexOf(address, '>', num3 + 1);
            if (num4 == -1)
                throw createFormatException();

            address = StringHelper.trim(StringHelper.substring(address, num3 + 1, num4 - num3 - 1));
        }

        this.address = address;
        // The '@' must occur exactly once and not at the start, and both the user before it and
        // the host after it must be non-empty after trimming.
        int num5 = StringHelper.indexOf(address, '@');
        if (num5 <= 0)
            throw createFormatException();

        if (num5 != StringHelper.lastIndexOf(address, '@'))
            throw createFormatException();

        this.user = StringHelper.trim(StringHelper.substring(address, 0, num5));
        if (this.user.length() == 0)
            throw createFormatException();

        this.host = StringHelper.trim(StringHelper.substring(address, num5 + 1));
        if (this.host.length() == 0)
            throw createFormatException();
    }

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        if (displayName == null)
            return StringHelper.EMPTY;

        return displayName;
    }

    public String getHost() {
        return this.host;
    }

    public String getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object value) {
        if (value == null)
            return false;

        // 5: ordinal, case-insensitive comparison
        return 0 == StringHelper.compare(this.toString(), value.toString(), (short) 5);
    }

    @Override
    public int hashCode() {
        // Each char is folded through upper and then lower case, so the hash agrees with the
        // case-insensitive equals; "Ab" gives 31 * 97 + 98 = 3105.
        String s = this.toString();
        int h = 0;
        for (int i = 0; i < s.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        return h;
    }

    @Override
    public String toString() {
        if (cachedString != null)
            return cachedString;

        if (!StringHelper.isNullOrEmpty(displayName))
            cachedString = StringHelper.format("\"{0}\" <{1}>", new Object[]{getDisplayName(), getAddress()});
        else
            cachedString = address;

        return cachedString;
    }

    private static FormatException2 createFormatException() {
        String[] strArray = new String[]{
                "The specified string is not in the ",
                "form required for an e-mail address."
        };
        return new FormatException2(StringHelper.concat(strArray));
    }
}
