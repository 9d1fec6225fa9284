/*
 * Holds the process-wide license level and a changed flag as static state. setLevel updates both;
 * requestLicense notifies callbacks once per change. deactivate resets the level to 0, optionally
 * firing the expire callback stored earlier.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.array.ActionDelegate2;

public final class LicenseStatus
{
    private final static Object lock = new Object();
    /**
     * Stored by requestLicense and invoked only by deactivate(true).
     */
    private static ActionDelegate2<Boolean> pendingCallback;
    private static int licenseLevel;
    // True when the level changed and the callbacks have not been notified yet.
    private static boolean changed;

    private LicenseStatus()
    {
    }

    public static boolean requestLicense(ActionDelegate2<Integer> onTrialCallback, ActionDelegate2<Boolean> onExpireCallback)
    {
        // Checked without the lock. It returns false unless the level is nonzero, a trial callback
        // is given and a change is pending.
        if (licenseLevel == 0 || onTrialCallback == null || !changed)
            return false;

        synchronized (LicenseStatus.lock)
        {
            if (onExpireCallback != null)
            {
                // Invoked at once and also kept for a later deactivate(true).
                onExpireCallback.invoke(true);
                LicenseStatus.pendingCallback = onExpireCallback;
            }
            onTrialCallback.invoke(licenseLevel);
            // Clearing the flag makes repeat calls return false until setLevel changes the level
            // again.
            changed = false;
        }
        return true;
    }

    public static boolean deactivate()
    {
        return deactivate(false);
    }

    public static boolean deactivate(boolean expiredCallback)
    {
        // At level 0 it returns false and leaves changed as it is.
        if (licenseLevel == 0)
            return false;

        synchronized (LicenseStatus.lock)
        {
            if (expiredCallback)
            {
                if (pendingCallback != null)
                    pendingCallback.invoke(true);
            }
            licenseLevel = 0;
        }
        return true;
    }

    public static int getLevel()
    {
        return licenseLevel;
    }

    public static void setLevel(int value)
    {
        synchronized (LicenseStatus.lock)
        {
            // Setting the same value clears the flag: after setLevel(2), a second setLevel(2)
            // leaves changed false.
            changed = LicenseStatus.licenseLevel != value;
            LicenseStatus.licenseLevel = value;
        }
    }

    public static boolean isStableLicense()
    {
        // True only for a nonzero level whose change has already been notified.
        return !changed && licenseLevel != 0;
    }

    public static boolean isChanged()
    {
        return changed;
    }

    public static boolean isLicensed()
    {
        return licenseLevel != 0;
    }
}
