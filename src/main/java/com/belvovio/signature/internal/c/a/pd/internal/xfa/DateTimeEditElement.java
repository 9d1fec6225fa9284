/*
 * A date text-edit field whose formatValue reformats a raw value by a date picture clause. It
 * turns the picture into a date pattern, parses the value under the invariant culture and prints
 * the date with that pattern. An empty value gives an empty string, and an unsuitable picture or a
 * thrown exception leaves the value unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.logging.Level;
import java.util.logging.Logger;

class DateTimeEditElement extends TextEditField {
    private static final Logger LOGGER = DebugLog.getLogger(DateTimeEditElement.class.getName());

    public DateTimeEditElement() {
        PropertyFactory.createObject(this, "picker", TypeConverter.box(FormValueMapper.LineKind.Host));
    }

    @Override
    public TemplateElement createCopy() {
        return new DateTimeEditElement();
    }

    static String defaultName() {
        return "dateTimeEdit";
    }

    @Override
    public String getTagName() {
        return defaultName();
    }

    @Override
    public String[] getChildNames() {
        return new String[] { BorderElement.defaultName(), DateElement.defaultName(), ExtrasStyle.tagName(), MarginElement.tagName() };
    }

    @Override
    String formatValue(String value, PictureElement picture) {
        if (StringHelper.isNullOrEmpty(value)) {
            return StringHelper.Empty;
        }

        // Only pictures starting with date, or exactly MM/DD/YYYY, are translated; any other
        // picture passes the value through as is.
        if (picture == null || StringHelper.isNullOrEmpty(picture.getSource()) || (!StringHelper.startsWith(picture.getSource(), "date") && !StringHelper.areEqual(picture.getSource(), "MM/DD/YYYY"))) {
            return value;
        }

        // Only the part before the first | is used, so a picture with alternatives is formatted
        // with its first one.
        String format = StringHelper.splitAny(picture.getSource(), new char[] { '|' })[0];

        try {
            // Translate the picture clause into a date format pattern.
            TextBuilder2 sb = new TextBuilder2();
            for (int i = 0; i < format.length(); i++) {
                // Characters are read from the full source, which matches format over this range
                // because format is a prefix of it.
                char c = picture.getSource().charAt(i);

                // Worked example: date{MM/DD/YYYY} loses date and the braces, maps MM to MM, DD to
                // dd and YYYY to yyyy, and keeps the slashes, giving MM/dd/yyyy.
                switch (c) {
                case 'Y':
                    sb.append('y');
                    break;
                case 'M':
                    sb.append('M');
                    break;
                case 'D':
                    sb.append('d');
                    break;
                // A d starting the word date skips ate as well; no lowercase d is ever appended to
                // the pattern.
                case 'd': {
                    if (i + 3 < format.length() &&
                            format.charAt(i + 1) == 'a' &&
                            format.charAt(i + 2) == 't' &&
                            format.charAt(i + 3) == 'e') {
                        i += 3;
                    }
                    break;
                }
                case '{':
                case '}':
                    break;
                default:
                    sb.append(c);
                    break;
                }
            }

            // Parses with the invariant culture, keeps only the date part and prints it with the
            // built pattern.
            return DateHelper.parse(value, CultureInfo2.getInvariantCulture()).getDate().toString(sb.toString(), CultureInfo2.getInvariantCulture());
        } catch (RuntimeException x) {
            LOGGER.log(Level.INFO, "Exception occur", x);
            DoubleComparer.handleException(x);
            return value;
        }
    }
}
