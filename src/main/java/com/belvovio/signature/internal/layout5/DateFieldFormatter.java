/*
 * Formats one date token, a pattern letter with its repeat count, for a RevisionDate. formatToken
 * normalises the letter and asks findHandler for a CodePageInfo. That is the current registry page
 * when one of its targets has exactly this formatter's target class, otherwise one from the
 * subclass's createHandler when canFormat agrees. resolveHandler binds the page's FieldHandler to
 * this target, and the built pattern is passed to RevisionDate.format; with no handler, the
 * subclass's formatFallback answers instead. One flag persists across calls: once a 'd' token has
 * gone through a handler, every later 'M' token on one of nine page ids gets "dd" appended to its
 * pattern and two characters cut from the result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.CodePageRegistry;
import com.belvovio.signature.internal.document.layout.internal.FieldHandler;
import com.belvovio.signature.internal.document.layout.internal.FormatTarget;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

abstract class DateFieldFormatter {
    /**
     * Handlers whose own target is of another class are rebound to this object by resolveHandler.
     */
    private FormatTarget target;

    //flag that day format has been seen
    private boolean dayFormatSeen;
    /**
     * Runtime class of the target, fixed at construction; every comparison against it is by exact
     * class identity, so subclasses of that class never match.
     */
    private Class targetClass;

    /**
     * target must not be null, since its class is read here.
     */
    protected DateFieldFormatter(final FormatTarget target) {
        this.target = target;
        this.targetClass = target.getClass();
    }

    final String formatToken(final RevisionDate date, char token, final int count,
                             String format, final int localeId) {
        // Y, D and S are handled as their lowercase forms.
        switch (token) {
            case 'Y':
            case 'D':
            case 'S':
                // After this, 'D' counts as 'd' for the day flag below, while 'M' keeps its case.
                token = Character.toLowerCase(token);
                break;
            default:
        }

        final CodePageInfo handler = findHandler(token, count);


        final FieldHandler tokenHandler = resolveHandler(handler);
        if (tokenHandler == null) {
            // The fallback path leaves dayFormatSeen unchanged.
            return formatFallback(date, token, count);
        }

        // Sticky: the flag is never reset, so once true it applies to every later call on this
        // instance.
        if (!dayFormatSeen) {
            dayFormatSeen = token == 'd';
        }

        final StringBuilder pattern = new StringBuilder(count + 1);

        // A single-character pattern is prefixed with '%'.
        if (count == 1) {
            pattern.append('%');
        }

        ObjectUtil.appendFormatted(pattern, token, count);

        // The base hook does nothing; subclasses can append further pattern text here.
        appendToken(date, pattern, token, count, handler, format, localeId);

        // handler is non-null here, because a null handler already returned through the fallback.
        // Example: page id 1049, a 'd' formatted earlier, token 'M' count 2: the pattern gains
        // "dd" and the last two output characters are removed below.
        final boolean useTwoDigitMonth = isTwoDigitField(handler) && dayFormatSeen && token == 'M';
        if (useTwoDigitMonth) {
            ObjectUtil.append(pattern, "dd");
        }

        String fieldValue = date.format(pattern.toString(), tokenHandler);

        if (useTwoDigitMonth) {
            // Removes exactly the last two characters, whatever the day rendered as.
            fieldValue = fieldValue.substring(0, 0 + (fieldValue.length() - 2));
        }

        return fieldValue;
    }

    protected void appendToken(final RevisionDate date,
                               final StringBuilder pattern, final char token,
                               final int code, final CodePageInfo handler,
                               final String format, final int localeId) {
    }

    private FieldHandler resolveHandler(final CodePageInfo handler) {
        if (handler == null) {
            return null;
        }

        FieldHandler tokenHandler = handler.getHandler();

        // Exact class comparison; on a mismatch, setTarget is applied to the object returned by
        // copy(), not to the handler obtained from the page.
        if (tokenHandler.getTarget().getClass() != targetClass) {
            tokenHandler = tokenHandler.copy();
            tokenHandler.setTarget(target);
        }

        return tokenHandler;
    }

    private CodePageInfo findHandler(final char token, final int code) {
        final CodePageInfo currentPage = CodePageRegistry.current();

        // The current page wins whenever it lists a target of exactly targetClass; count reaches
        // canFormat as code.
        if (targetsClass(currentPage)) {
            return currentPage;
        }

        return canFormat(token, code) ? createHandler() : null;
    }

    /**
     * Decides, for a token and its count, whether createHandler should supply a handler when the
     * current page does not fit.
     */
    protected abstract boolean canFormat(final char token, final int code);

    /**
     * Produces the text when no handler is available.
     */
    protected abstract String formatFallback(final RevisionDate date, final char token, final int count);

    protected abstract CodePageInfo createHandler();

    protected final FormatTarget getTarget() {
        return this.target;
    }

    private boolean targetsClass(final CodePageInfo info) {
        // Linear scan that stops at the first exact class match.
        for (FormatTarget obj : info.getTargets()) {
            if (obj.getClass() == targetClass) {
                return true;
            }
        }

        return false;
    }

    private static boolean isTwoDigitField(final CodePageInfo handler) {
        // Only these nine ids enable the day-suffix handling in formatToken; any other id returns
        // false.
        switch (handler.getId()) {
            case 1029:
            case 1032:
            case 1045:
            case 1049:
            case 1051:
            case 1058:
            case 1059:
            case 1063:
            case 2073:
                return true;

            default:
                return false;
        }
    }
}
