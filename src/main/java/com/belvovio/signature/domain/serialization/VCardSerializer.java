/*
 * Converts between a VCard object and vCard text. serialize writes one property line per card
 * field in a fixed order from BEGIN to END, with each line built by formatLine and the lines
 * joined by the newline separator given to LineSerializer. deserialize creates an instance of the
 * requested class and, if it is a VCard, extracts each field with a regular expression. It uses
 * getProperty for single values and helper methods for the name, phones, birthday and addresses.
 * formatAddress and parseAddress share one component layout, so an address written by one can be
 * read back by the other.
 */
package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.domain.extensions.serialization.Address;
import com.belvovio.signature.domain.extensions.serialization.IDataSerializer;
import com.belvovio.signature.domain.extensions.serialization.VCard;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.Activator;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Match;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.regex.Matcher;

public class VCardSerializer extends LineSerializer implements IDataSerializer {
    public VCardSerializer() {
        super("\n");
    }

    @Override
    public final String serialize(Object obj) {
        String result = StringExtensions.Empty;
        // Any object that is not a VCard yields an empty string.
        if (Operators.is(obj, VCard.class)) {
            VCard card = Operators.as(obj, VCard.class);
            // BEGIN and END both use this upper-cased type name, so the two lines always carry the
            // same value.
            String className = StringExtensions.toUpper(ObjectExtensions.getType(card).getName());
            result = StringExtensions.plusEqOperator(result, formatLine("BEGIN:{0}", className));
            result = StringExtensions.plusEqOperator(result, formatLine("VERSION:{0}", card.getVersion()));
            result = StringExtensions.plusEqOperator(result, formatLine("N:{0};{1};{2};{3};", card.getLastName(), card.getFirstName(), card.getMidddleName(), card.getInitials()));
            result = StringExtensions.plusEqOperator(result, formatLine("FN:{0} {1}", card.getFirstName(), card.getLastName()));
            result = StringExtensions.plusEqOperator(result, formatLine("ORG:{0}", card.getCompany()));
            result = StringExtensions.plusEqOperator(result, formatLine("TITLE:{0}", card.getJobTitle()));
            result = StringExtensions.plusEqOperator(result, formatLine("TEL;TYPE=WORK:{0}", card.getWorkPhone()));
            result = StringExtensions.plusEqOperator(result, formatLine("TEL;TYPE=HOME:{0}", card.getHomePhone()));
            result = StringExtensions.plusEqOperator(result, formatLine("TEL;TYPE=CELL:{0}", card.getCellPhone()));
            result = StringExtensions.plusEqOperator(result, formatAddress(card.getWorkAddress(), "WORK"));
            result = StringExtensions.plusEqOperator(result, formatAddress(card.getHomeAddress(), "HOME"));
            result = StringExtensions.plusEqOperator(result, formatLine("EMAIL:{0}", card.getEmail()));
            result = StringExtensions.plusEqOperator(result, formatLine("URL:{0}", card.getUrl()));
            // The birthday line is written only when a birthday is set, while REV is stamped with
            // the current time on every call.
            if (card.getBirthDay() != null)
                result = StringExtensions.plusEqOperator(result, formatLine("BDAY:{0}", DateTime.fromJava(card.getBirthDay()).toString("yyyy-MM-dd")));
            result = StringExtensions.plusEqOperator(result, formatLine("REV:{0}", DateTime.getNow().toString("yyyy-MM-ddThh:mm:ssZ")));
            result = StringExtensions.plusEqOperator(result, formatLine("END:{0}", className));
            // Removes as many characters from the end as the separator has, one for "\n", so the
            // text does not end with a separator. This runs only for a VCard.
            result = StringExtensions.remove(result, (result.length() - getSeparator().length()), getSeparator().length());
        }
        return result;
    }

    @Override
    public final <T> T deserialize(String data, Class<T> cls) throws Exception {
        // The instance is created from cls whatever its type; a non-VCard instance is returned
        // with no fields set.
        Object receiver = Activator.createInstance(Operators.typeOf(cls));
        if (Operators.is(receiver, VCard.class)) {
            VCard card = (VCard) receiver;
            // The structured form "N:last;first;middle;initials" fills all four name parts. Each
            // part stops at ';', a line break or a literal '^', because a '^' that is not first
            // inside brackets is an ordinary character.
            Match rm = new Regex("N:(?<LNAME>[^;^\\n]*);(?<FNAME>[^;^\\n]*);(?<MNAME>[^;^\\n]*);(?<INITL>[^;^\\n]*)").match(data);
            Matcher m = Match.toJava(rm);
            if (rm.getSuccess()) {
                card.setFirstName(m.group("FNAME"));
                card.setMidddleName(m.group("MNAME"));
                card.setLastName(m.group("LNAME"));
                card.setInitials(m.group("INITL"));
            } else {
                // "BEGIN:" and "VERSION:" both end in "N:", so they are removed first; otherwise
                // the single-name pattern below could match the header or the version line instead
                // of the name.
                String stripped = data.replace("BEGIN:VCARD", StringExtensions.Empty).replace("VERSION:", StringExtensions.Empty);
                rm = new Regex("N:(?<NAME>[^;^\n^\r]*)").match(stripped);
                m = Match.toJava(rm);
                if (rm.getSuccess()) {
                    // Splits on single spaces. "Ann Lee" sets first name Ann and last name Lee,
                    // three words also set a middle name, and five or more words set no name
                    // field.
                    String[] nameSet = m.group("NAME").split(" ");
                    if (nameSet.length == 1)
                        card.setFirstName(nameSet[0]);
                    if (nameSet.length == 2) {
                        card.setFirstName(nameSet[0]);
                        card.setLastName(nameSet[1]);
                    }
                    if (nameSet.length == 3) {
                        card.setFirstName(nameSet[0]);
                        card.setMidddleName(nameSet[1]);
                        card.setLastName(nameSet[2]);
                    }
                    if (nameSet.length == 4) {
                        card.setFirstName(nameSet[0]);
                        card.setMidddleName(nameSet[1]);
                        card.setLastName(nameSet[2]);
                        card.setInitials(nameSet[2]);
                    }
                }
            }

            card.setCompany(getProperty(data, "ORG:(?<DATA>[^;^\\n^\\r]*)"));

            card.setJobTitle(getProperty(data, "TITLE:(?<DATA>[^;^\\n^\\r]*)"));

            card.setWorkPhone(getPhone(data, "WORK"));
            card.setHomePhone(getPhone(data, "HOME"));
            card.setCellPhone(getPhone(data, "CELL"));

            card.setEmail(getProperty(data, "EMAIL:(?<DATA>[^;^\\n^\\r]*)"));
            card.setUrl(getProperty(data, "URL:(?<DATA>[^;^\\n^\\r]*)"));

            // The BDAY text always passes through parseDate, so a card with no birthday line gets
            // parseDate's default DateTime converted to a Java Date.
            card.setBirthDay(DateTime.toJava(parseDate(getProperty(data, "BDAY:(?<DATA>[^;^\\n^\\r]*)"))));

            // Each pattern expects the layout formatAddress writes: any first component, an empty
            // second one, then street, city, state, ZIP and country. A card without a matching
            // line gets a null address.
            card.setWorkAddress(parseAddress(data, "ADR;TYPE=WORK:[^;^\\n^\\r]*;;(?<STREET>[^;^\\n^\\r]*);(?<CITY>[^;^\\n^\\r]*);(?<STATE>[^;^\\n^\\r]*);(?<ZIP>[^;^\\n^\\r]*);(?<COUNTRY>[^;^\\n^\\r]*)"));
            card.setHomeAddress(parseAddress(data, "ADR;TYPE=HOME:[^;^\\n^\\r]*;;(?<STREET>[^;^\\n^\\r]*);(?<CITY>[^;^\\n^\\r]*);(?<STATE>[^;^\\n^\\r]*);(?<ZIP>[^;^\\n^\\r]*);(?<COUNTRY>[^;^\\n^\\r]*)"));
        }
        return (T) (receiver);
    }

    /**
     * Dashes are dropped before the compact yyyyMMdd attempt, so "1990-05-17" is tried as
     * "19900517"; the general parser then receives the original text. Null or empty input, or text
     * neither parser accepts, returns a default-constructed DateTime. Exceptions become
     * BelvoVioSignatureException carrying only the message.
     */
    private DateTime parseDate(String input) throws Exception {
        try {
            DateTime outDate = new DateTime();
            if (!StringExtensions.isNullOrEmpty(input)) {
                DateTime[] outDefaultValue0 = {new DateTime()};
                boolean parsed = false;
                if (DateTime.tryParseExact(input.replace("-", ""), "yyyyMMdd",
                        CultureInfo.getInvariantCulture(), 0, outDefaultValue0)) {
                    outDate = outDefaultValue0[0];
                    parsed = true;
                }
                // fall back to the general parser when the compact form did not match
                if (!parsed) {
                    outDefaultValue0 = new DateTime[]{new DateTime()};
                    if (DateTime.tryParse(input, outDefaultValue0))
                        outDate = outDefaultValue0[0];
                }
            }
            return outDate;
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }

    /**
     * A null address contributes nothing. Otherwise it produces an ADR line with the components in
     * the order parseAddress reads them, and a LABEL line whose value itself contains line breaks.
     */
    private String formatAddress(Address address, String type) {
        String data = StringExtensions.Empty;
        if (address != null) {
            data = StringExtensions.plusEqOperator(data, formatLine("ADR;TYPE={0}:;;{1};{2};{3};{4};{5}", type, address.getStreet(), address.getCity(), address.getState(), address.getZIP(), address.getCountry()));
            data = StringExtensions.plusEqOperator(data, formatLine("LABEL;TYPE={0}:{1}\n{2}, {3} {4}\n{5}", type, address.getStreet(), address.getCity(), address.getState(), address.getZIP(), address.getCountry()));
        }
        return data;
    }

    private Address parseAddress(String data, String addrTypePattern) {
        Address outAddress = null;
        Match addr = new Regex(addrTypePattern).match(data);
        Matcher v = Match.toJava(addr);
        if (addr.getSuccess()) {
            outAddress = new Address();
            outAddress.setStreet(v.group("STREET"));
            outAddress.setCity(v.group("CITY"));
            outAddress.setState(v.group("STATE"));
            outAddress.setZIP(v.group("ZIP"));
            outAddress.setCountry(v.group("COUNTRY"));
        }
        return outAddress;
    }

    /**
     * For type WORK, tries "TEL;TYPE=WORK,VOICE:", "TEL;TYPE=WORK;VOICE:", "TEL;WORK;VOICE:" and
     * then "TEL;TYPE=WORK:", moving on while the result is null or empty. The last form is the one
     * serialize writes.
     */
    private String getPhone(String data, String type) {
        String value = StringExtensions.Empty;
        String searchPattern1 = "TEL;TYPE=" + type + ",VOICE:";
        String searchPattern2 = "TEL;TYPE=" + type + ";VOICE:";
        String searchPattern3 = "TEL;" + type + ";VOICE:";
        String searchPattern4 = "TEL;TYPE=" + type + ":";
        String pattern = "(?<DATA>[^;^\\n^\\r]*)";
        value = getProperty(data, StringExtensions.concat(new String[]{searchPattern1, pattern}));
        if (StringExtensions.isNullOrEmpty(value))
            value = getProperty(data, StringExtensions.concat(new String[]{searchPattern2, pattern}));
        if (StringExtensions.isNullOrEmpty(value))
            value = getProperty(data, StringExtensions.concat(new String[]{searchPattern3, pattern}));
        if (StringExtensions.isNullOrEmpty(value))
            value = getProperty(data, StringExtensions.concat(new String[]{searchPattern4, pattern}));
        return value;
    }
}
