package com.belvovio.signature.internal.c.a.s.internal.fonts4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.fonts8.FontRegistry;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;

/**
 * Definition of the font handle
 */
public abstract class FontHolderBase implements IDisposable {
    /**
	 * Font handle
	 */
    protected FontRegistry handle;

    /**
	 * Returns the preload fonts
	 */
    public FontFamily[] getFonts() {
        // After a subclass clears handle on release, this call throws ArgumentException.
        if (this.handle == null)
            throw new ArgumentException("Parameter is not valid");
        // Uses the same monitor that FontLoader.addFont holds while rebuilding families, so
        // readers never see a rebuild in progress.
        synchronized (this.handle) {
            return this.handle.getFamilies();
        }
    }

    /**
	 * Called when the resources of the instance are being released
	 */
    @Override
    public void dispose() {
        // Always passes true. Subclasses put their cleanup in releaseResources.
        this.releaseResources(true);
        NoOpHelper.doNothing(this);
    }

    /**
	 * Called to make according actions when the resources of the instance are
	 * being released.
	 */
    protected void releaseResources(boolean disposing) {
    }

    /**
	 * Returns the font handle
	 * 
	 * @return the handle
	 */
    public FontRegistry getHandle() {
        return handle;
    }
}
