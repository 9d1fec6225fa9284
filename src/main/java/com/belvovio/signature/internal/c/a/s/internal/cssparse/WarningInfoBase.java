/*
 * Base for warning objects that carry a description and can pass themselves to a warning callback.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.IWarningCallback;
import com.belvovio.signature.internal.slides.IWarningInfo;

public abstract class WarningInfoBase implements IWarningInfo
{
    WarningInfoBase(String description) {
        this.description = description;
    }

    @Override
    public final void sendWarning(IWarningCallback callback) {
        boolean abort = false;
        if (callback != null) {
            try {
                // A callback answer of 1 aborts by throwing WarningInfoException after the call.
                // Any other answer, a null callback, or a RuntimeException or AssertionError from
                // the callback lets processing continue, and the caught error is passed to
                // PptHelper.ignore.
                abort = callback.warning(this) == 1;
            } catch (RuntimeException e) {
            	PptHelper.ignore(e);
            } catch (AssertionError er) {
            	PptHelper.ignore(er);
            }
        }
        if (abort) {
            throw new WarningInfoException(this);
        }
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    String description;
}
