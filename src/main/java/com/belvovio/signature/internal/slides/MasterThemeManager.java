/*
 * Chooses a slide's theme: either the presentation's master theme or a local override theme,
 * depending on an enable flag. The override theme starts with this manager as its parent and can
 * be replaced only by a theme from the same presentation. Enabling the override gives an unnamed
 * override a name derived from the presentation theme. Applying an extra color scheme copies its
 * colors into the override theme and its table into the color map, which the constructor enables.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MasterThemeManager extends BaseThemeManager implements IMasterThemeManager
{

    private MasterTheme overrideTheme = new MasterTheme(this);

    public final IMasterTheme getOverrideTheme()
    {
        return overrideTheme;
    }

    public final void setOverrideTheme(IMasterTheme value)
    {
        // A null value or one from a different presentation is rejected. The cast below also
        // requires the MasterTheme implementation.
        if (value == null || value.getPresentation() != overrideTheme.getPresentation())
        {
            throw new ArgumentException("Assined theme must be from the same presentation and must not be null.");
        }
        overrideTheme = (MasterTheme) value;
    }

    private IMasterTheme getPresentationMasterTheme()
    {
        return getOwnerSlide().getPresentation().getMasterTheme();
    }

    /**
     * When the flag is off, the theme is read through the owner slide's presentation each time.
     */
    final IMasterTheme getEffectiveTheme()
    {
        return isOverrideThemeEnabled() ? getOverrideTheme() : getPresentationMasterTheme();
    }

    /**
     * This reads from the override theme whatever the enable flag says.
     */
    public final IThemeEffectiveData createThemeEffective()
    {
        return overrideTheme.getEffective();
    }

    private boolean overrideEnabled;

    public final boolean isOverrideThemeEnabled()
    {
        return overrideEnabled;
    }

    public final void setOverrideThemeEnabled(boolean value)
    {
        // A name is filled in only when enabling and the current name is null or empty. Example: a
        // presentation theme "Blue" gives "Blue overriden". Disabling leaves the name as it is.
        if (value && (overrideTheme.getName() == null || "".equals(overrideTheme.getName())))
        {
            overrideTheme.setName(StringHelper.concat(new String[]{getPresentationMasterTheme().getName(), " overriden"}));
        }
        overrideEnabled = value;
    }

    public final void applyColorScheme(IExtraColorScheme source)
    {
        ((ColorScheme) overrideTheme.getColorScheme()).copyFrom((ColorScheme) source.getColorScheme());
        // The source must be an ExtraColorScheme, or the cast throws.
        getColorMap().setTable(((ExtraColorScheme) source).getColorTable());
    }


    MasterThemeManager(BaseSlide ownerSlide)
    {
        super(ownerSlide);
        // With the map enabled, resolveThemeData returns this map instead of defaultThemeData.
        getColorMap().setEnabled(true);
    }

    ColorMap2 resolveThemeData()
    {
        return getColorMap().isEnabled() ? getColorMap() : getDefaultThemeData();
    }

    private ColorMap2 getDefaultThemeData()
    {
        return defaultThemeData;
    }

    final BaseSlide getOwnerSlide()
    {
        // The immediate parent is assumed to be the owning BaseSlide.
        return (BaseSlide) getParent_Immediate();
    }
}
