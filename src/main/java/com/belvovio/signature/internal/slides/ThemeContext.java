/*
 * Gives one theme view over any slide kind. The three master kinds store their master theme
 * manager and set isMaster, while layouts, slides and notes slides store an override theme manager
 * instead. Each accessor branches on isMaster, so it reads only the manager that was set. Format
 * and font schemes come from that manager's override theme.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class ThemeContext {
    private IMasterThemeManager masterThemeManager;
    private IOverrideThemeManager overrideThemeManager;
    private boolean isMaster = false;

    /**
     * Types are tested in this order, and the first match picks the constructor; a slide of any
     * other type throws NotImplementedException naming its type.
     */
    static ThemeContext forSlide(BaseSlide slide) {
        if (TypeHelper.tryCast(slide, MasterNotesSlide.class) != null) {
            return new ThemeContext(TypeHelper.tryCast(slide, MasterNotesSlide.class));
        }

        if (TypeHelper.tryCast(slide, MasterHandoutSlide.class) != null) {
            return new ThemeContext(TypeHelper.tryCast(slide, MasterHandoutSlide.class));
        }

        if (TypeHelper.tryCast(slide, MasterSlide.class) != null) {
            return new ThemeContext(TypeHelper.tryCast(slide, MasterSlide.class));
        }

        if (TypeHelper.tryCast(slide, LayoutSlide.class) != null) {
            return new ThemeContext(TypeHelper.tryCast(slide, LayoutSlide.class));
        }

        if (TypeHelper.tryCast(slide, Slide.class) != null) {
            return new ThemeContext(TypeHelper.tryCast(slide, Slide.class));
        }

        if (TypeHelper.tryCast(slide, NotesSlide.class) != null) {
            return new ThemeContext(TypeHelper.tryCast(slide, NotesSlide.class));
        }

        throw new NotImplementedException(
                StringHelper.concat(new Object[] {"Unknown slide [", ObjectUtils.getType(slide), "] for Theme Context!"}));
    }

    public ThemeContext(MasterNotesSlide slide) {
        masterThemeManager = slide.getThemeManager();
        isMaster = true;
    }

    public ThemeContext(MasterHandoutSlide slide) {
        masterThemeManager = slide.getThemeManager();
        isMaster = true;
    }

    public ThemeContext(MasterSlide slide) {
        masterThemeManager = slide.getThemeManager();
        isMaster = true;
    }

    public ThemeContext(LayoutSlide slide) {
        overrideThemeManager = slide.getThemeManager();
        isMaster = false;
    }

    public ThemeContext(Slide slide) {
        overrideThemeManager = slide.getThemeManager();
        isMaster = false;
    }

    public ThemeContext(NotesSlide slide) {
        overrideThemeManager = slide.getThemeManager();
        isMaster = false;
    }

    final IThemeManager getThemeManager() {
        if (isMaster) {
            return masterThemeManager;
        } else {
            return overrideThemeManager;
        }
    }

    final ITheme getOverrideTheme() {
        if (isMaster) {
            return masterThemeManager.getOverrideTheme();
        } else {
            return overrideThemeManager.getOverrideTheme();
        }
    }

    /**
     * The managers are cast to MasterThemeManager or BaseOverrideThemeManager, so other
     * implementations of the interfaces fail here with ClassCastException.
     */
    final ColorMap2 getThemeSource() {
        if (isMaster) {
            return ((MasterThemeManager) masterThemeManager).resolveThemeData();
        } else {
            return ((BaseOverrideThemeManager) overrideThemeManager).getThemeState();
        }
    }

    /**
     * Both scheme getters cast the theme's scheme to the concrete FormatScheme or FontScheme
     * class.
     */
    public final FormatScheme getFormatScheme2() {
        return (FormatScheme) getOverrideTheme().getFormatScheme();
    }

    public final FontScheme getFontScheme2() {
        return (FontScheme) getOverrideTheme().getFontScheme();
    }

    final boolean isMasterSlide() {
        return isMaster;
    }

    final boolean isOverrideThemeEnabled() {
        if (isMaster) {
            return masterThemeManager.isOverrideThemeEnabled();
        } else {
            return overrideThemeManager.isOverrideThemeEnabled();
        }
    }

    /**
     * Only master contexts pass the flag on. For layouts, slides and notes slides the call has no
     * effect, and isOverrideThemeEnabled keeps reporting the manager's own value.
     */
    final void setOverrideThemeEnabled(boolean value) {
        if (isMaster) {
            masterThemeManager.setOverrideThemeEnabled(value);
        }
    }
}
