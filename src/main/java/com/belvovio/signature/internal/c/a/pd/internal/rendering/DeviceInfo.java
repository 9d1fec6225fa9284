/*
 * Describes the rendering device: screen and window sizes, orientation, horizontal and vertical
 * resolution, a render mode and a few flags. The screen metrics are filled in by a deferred
 * initializer. The getters and setters for screen size, orientation, window size and the two
 * resolutions each run that initializer first if it is still set, and it clears itself on
 * completion, so it is not run again. createConfigured also runs it first, then clones the device
 * and narrows the copy to the first page's area inside explicit margins, using the rendering
 * options' resolutions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Length;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Resolution;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.html.services.IDeviceInformationService;
import com.belvovio.signature.internal.html.services.IDeviceInfo;
import com.belvovio.signature.internal.html.services.ServiceBase;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public class DeviceInfo extends ServiceBase implements IDeviceInformationService, IDeviceInfo, Cloneable {
    /**
     * Non-null until the deferred setup has completed. The action writes to this instance's
     * fields, so it must run before cloning; otherwise a copy carrying it would write its results
     * into the original.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action initializer;
    private Size screenSize;
    /**
     * Starts as a fresh Toggle and is replaced by LANDSCAPE or PORTRAIT when the initializer runs.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle orientation = new com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle();
    private Size windowSize;
    private Resolution horizontalResolution;
    private Resolution verticalResolution;
    private com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap renderMode;
    private com.belvovio.signature.internal.c.a.pd.internal.drawing8.Dimensions settings;
    /**
     * Not assigned by the constructor, so it stays null until setFeatures is called; enabled
     * likewise starts false.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.drawing8.Mode features;
    private boolean enabled;

    /**
     * Initializes a new instance of the {@link DeviceInfo} class.
     */
    public DeviceInfo() {
        // Only the constructor assigns settings, since its setter is private. The render mode
        // starts at LineCap.DEFAULT until setRenderMode or createConfigured replaces it.
        setSettings(new com.belvovio.signature.internal.c.a.pd.internal.drawing8.Dimensions());
        this.setRenderMode(com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap.DEFAULT);

        // Screen metrics are read lazily on first access; headless environments fall back to 1024x768 at 96 dpi.
        this.initializer = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action() {
            @Override
            public void invoke(Object source) {
                try {
                    // Thrown on purpose so a headless runtime takes the same fallback path as any
                    // SecurityException raised by the toolkit calls below.
                    if (GraphicsEnvironment.isHeadless()) {
                        throw new SecurityException();
                    }

                    final Toolkit toolkit = Toolkit.getDefaultToolkit();
                    final Dimension size = toolkit.getScreenSize();

                    // The toolkit reports the dimensions as doubles, which are rounded to whole
                    // pixels.
                    screenSize = new Size((int) Math.round(size.getWidth()), (int) Math.round(size.getHeight()));
                    // Both axes take the single value from getScreenResolution, so the two
                    // resolutions are equal on this path, as they are in the fallback.
                    horizontalResolution = Resolution.to_Resolution(toolkit.getScreenResolution());
                    verticalResolution = Resolution.to_Resolution(toolkit.getScreenResolution());
                } catch (SecurityException ex) {
                    screenSize = new Size(1024, 768);
                    horizontalResolution = Resolution.to_Resolution(96f);
                    verticalResolution = Resolution.to_Resolution(96f);
                }

                // The window starts as the full screen. The pixel width and height are read back
                // and passed through TypeConverter.roundTo to build a second Size.
                windowSize = new Size(
                    com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.roundTo(Double.valueOf(screenSize.getWidth().getValue(UnitType.PX)), 14),
                    com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.roundTo(Double.valueOf(screenSize.getHeight().getValue(UnitType.PX)), 14));

                // A tie counts as landscape. The 1024x768 fallback gives LANDSCAPE, a 900x900
                // screen would too, and 768x1024 gives PORTRAIT.
                orientation = Length.op_GreaterThanOrEqual(screenSize.getWidth(), screenSize.getHeight()) ? com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle.LANDSCAPE : com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle.PORTRAIT;

                // Clearing the field is what keeps later accessor calls from running this again.
                // If an exception other than SecurityException leaves the block early, the field
                // stays set and the next access runs the setup again.
                initializer = null;
            }
        };
    }

    /**
     * Creates a configured copy of this instance.
     *
     * @param options The configuration options of the rendering process.
     * @return A copy sized to the first page without its margins.
     */
    @Override
    public IDeviceInfo createConfigured(RenderingOptions options) {

        // Must come before the clone. The copy then gets filled-in metrics and a null initializer
        // instead of an action bound to this instance.
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }


        final IDeviceInfo configured = (IDeviceInfo) cloneSelf();
        // The copy's render mode comes from the CSS media type in the options, passed through
        // StringArrays.normalize. This instance keeps its own render mode.
        configured.setRenderMode(com.belvovio.signature.internal.c.a.pd.internal.textutil.StringArrays.normalize(options.getCss().getMediaType()));

        // Only the first page is consulted, so later pages with other sizes or margins have no
        // effect on the window size.
        Page first_page = options.getPageSetup().getFirstPage_Rename_Namesake();
        Length page_width = first_page.getSize().getWidth();

        // Only explicit margins are subtracted; an auto margin stays inside the usable width. For
        // example, a 210mm page with a 20mm left margin and an auto right margin yields 190mm.
        if (!first_page.getMargin().getLeft().isAuto()) {
            page_width = Length.op_Subtraction(page_width, first_page.getMargin().getLeft().getLength());
        }
        if (!first_page.getMargin().getRight().isAuto()) {
            page_width = Length.op_Subtraction(page_width, first_page.getMargin().getRight().getLength());
        }

        Length page_height = first_page.getSize().getHeight();

        // Height follows the same rule: explicit top and bottom margins are removed, auto ones are
        // not.
        if (!first_page.getMargin().getTop().isAuto()) {
            page_height = Length.op_Subtraction(page_height, first_page.getMargin().getTop().getLength());
        }
        if (!first_page.getMargin().getBottom().isAuto()) {
            page_height = Length.op_Subtraction(page_height, first_page.getMargin().getBottom().getLength());
        }
        // Only the window size is set to the page area. The copy keeps the screen size and
        // orientation of this device.
        configured.setWindowSize(new Size(page_width, page_height));
        // The resolutions from the rendering options replace the screen-derived ones, on the copy
        // only.
        configured.setHorizontalResolution(options.getHorizontalResolution());
        configured.setVerticalResolution(options.getVerticalResolution());
        return configured;
    }

    /**
     * Gets the render mode.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap getRenderMode() {
        // Render mode, settings, features and the enabled flag are plain fields outside the
        // deferred setup, so reading them never measures the screen.
        return this.renderMode;
    }

    /**
     * Sets the render mode.
     */
    @Override
    public void setRenderMode(com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap value) {
        this.renderMode = value;
    }

    /**
     * Gets the device settings.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing8.Dimensions getSettings() {
        return this.settings;
    }

    private void setSettings(com.belvovio.signature.internal.c.a.pd.internal.drawing8.Dimensions value) {
        this.settings = value;
    }

    /**
     * Gets the size of the device screen.
     */
    @Override
    public Size getScreenSize() {
        // The first read of any screen metric triggers the measurement through this guard.
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        return this.screenSize;
    }

    /**
     * Sets the size of the device screen.
     */
    @Override
    public void setScreenSize(Size value) {
        // The initializer must run before the assignment; otherwise a later first read would run
        // it and overwrite the value set here. Orientation and window size are not recalculated
        // from the new screen size.
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        this.screenSize = value;
    }

    /**
     * Gets the screen's orientation.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle getOrientation() {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        return this.orientation;
    }

    /**
     * Sets the screen's orientation.
     */
    @Override
    public void setOrientation(com.belvovio.signature.internal.c.a.pd.internal.drawing8.Toggle value) {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        this.orientation = value;
    }

    /**
     * Gets the inner window size.
     */
    @Override
    public Size getWindowSize() {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        return this.windowSize;
    }

    /**
     * Sets the inner window size.
     */
    @Override
    public void setWindowSize(Size value) {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        this.windowSize = value;
    }

    /**
     * Gets the horizontal device resolution.
     */
    @Override
    public Resolution getHorizontalResolution() {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        return this.horizontalResolution;
    }

    /**
     * Sets the horizontal device resolution.
     */
    @Override
    public void setHorizontalResolution(Resolution value) {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        this.horizontalResolution = value;
    }

    /**
     * Gets the vertical device resolution.
     */
    @Override
    public Resolution getVerticalResolution() {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        return this.verticalResolution;
    }

    /**
     * Sets the vertical device resolution.
     */
    @Override
    public void setVerticalResolution(Resolution value) {
        if (this.initializer != null) {
            this.initializer.invoke(this);
        }
        this.verticalResolution = value;
    }

    /**
     * Gets the features.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing8.Mode getFeatures() {
        return this.features;
    }

    /**
     * Sets the features.
     */
    @Override
    public void setFeatures(com.belvovio.signature.internal.c.a.pd.internal.drawing8.Mode value) {
        this.features = value;
    }

    /**
     * Gets the enabled flag.
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets the enabled flag.
     */
    @Override
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Returns the clone.
     */
    protected Object cloneSelf() {
        // Object.clone makes a shallow copy, so the copy refers to the same Size, Resolution,
        // settings and other objects. Assigning a new value to a field on either instance does not
        // affect the other.
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            // Not expected in practice, because the class implements Cloneable. The checked
            // exception is wrapped so callers need not declare it.
            throw new IllegalStateException(ex);
        }

    }
}
