/*
 * Reads an "&a…P" code into a rotation and, in the multi-page form "&a<digits>p<digits>P", a page
 * number too. On emit, a rotation that is a multiple of 90 goes to the task context's setRotation,
 * and toString writes back whichever form multiPage selects.
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.imaging.codec.Size2.PatternMatcher;
import com.belvovio.signature.internal.imaging.codec.Size2.RegexMatch;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class PageRange extends AbstractToken {
    public static final PatternMatcher PAGE_PATTERN = new PatternMatcher("&a([0-9]?[0-9]?[0-9]?)p([0-9]?[0-9]?[0-9]?)P");
    private int rotation;
    private boolean multiPage;
    private int pageNumber = -1;

    @Override
    public String getText() {
        return "&aP";
    }

    @Override
    public int indexOf(String channel) {
        // Each regex group holds zero to three digits, so "&a90p2P" yields "90" and "2"; on a
        // failed match the fields keep their earlier values.
        if (multiPage) {
            RegexMatch mc = new PatternMatcher("&a([0-9]?[0-9]?[0-9]?)p([0-9]?[0-9]?[0-9]?)P").match(channel);
            if (mc.isSuccess()) {
                rotation = parseRotation(mc.getGroups().get(1).getValue());
                if (mc.getGroups().getCount() > 2) {
                    pageNumber = parseRotation(mc.getGroups().get(2).getValue());
                }
            }
        } else {
            parseRotation(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        }

        return 0;
    }

    private int parseRotation(String item) {
        // Stores into rotation as well as returning it, so every caller updates rotation; an empty
        // string, as from a bare "&aP", yields 0.
        if (item.length() == 0) {
            rotation = 0;
        } else {
            rotation = NumberFormatter.parse(item);
        }
        return rotation;
    }

    @Override
    public void emit(TaskContext tc) {
        // 0, 180 and -90 pass this check; 45 is ignored and leaves the context's rotation as it
        // was.
        if (rotation % 90 == 0) {
            tc.setRotation(rotation);
        }
        // Runs after the rotation call, so when it fires, pageNumber is the last value given to
        // setRotation.
        if (multiPage && pageNumber != -1) {
            tc.setRotation(pageNumber);
        }
    }

    @Override
    public String toString() {
        if (multiPage) {
            return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#P", "#", StringUtils.concat(new String[]
                    {NumberFormatter.format(rotation), "p", NumberFormatter.format(pageNumber)}))});
        }
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#P", "#", NumberFormatter.format(rotation))});
    }

}
