/*
 * Converts between named preset transitions and the numeric transition types 44 to 55, in both
 * directions. Each name's position in presetNames selects a case in setPreset, and getPreset maps
 * each type back to the same name, so a preset read in and written out keeps its name. For the
 * directional presets the invertX flag is translated to a left/right direction value on the
 * transition's value object. An unknown name or type throws ArgumentException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideTransitionPresets {
    /**
     * Order matters: indexOf returns the position that the switch in setPreset uses, so inserting
     * a name shifts every later case.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable presetNames = new com.belvovio.signature.internal.util2.KeywordTable(
            "fallOver",
            "drape",
            "curtains",
            "wind",
            "prestige",
            "fracture",
            "crush",
            "peelOff",
            "pageCurlDouble",
            "pageCurlSingle",
            "airplane",
            "origami");

    /**
     * A null preset is ignored. The directional cases cast getValue() to
     * LeftRightDirectionTransition after setting the type, so that object must be of that kind for
     * these types. Example: "wind" with invertX false is index 3, giving type 47 and direction 1.
     */
    public static void setPreset(ISlideShowTransition transitionObject, com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry preset) {
        if (preset == null)
            return;
        switch (presetNames.indexOf(preset.getPresetName())) {
            case 0:
                transitionObject.setType(44);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 1 : 0);
                break;
            case 1:
                transitionObject.setType(45);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 1 : 0);
                break;
            // Curtains, prestige, fracture and crush carry no direction, so invertX is not used
            // for them.
            case 2:
                transitionObject.setType(46);
                break;
            // Wind, airplane and origami use the opposite mapping: invertX true gives direction 0,
            // whereas the other directional presets give 1.
            case 3:
                transitionObject.setType(47);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 0 : 1);
                break;
            case 4:
                transitionObject.setType(48);
                break;
            case 5:
                transitionObject.setType(49);
                break;
            case 6:
                transitionObject.setType(50);
                break;
            case 7:
                transitionObject.setType(51);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 1 : 0);
                break;
            case 8:
                transitionObject.setType(52);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 1 : 0);
                break;
            case 9:
                transitionObject.setType(53);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 1 : 0);
                break;
            case 10:
                transitionObject.setType(54);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 0 : 1);
                break;
            case 11:
                transitionObject.setType(55);
                ((LeftRightDirectionTransition) transitionObject.getValue())
                        .setDirection(preset.isInvertX() ? 0 : 1);
                break;
            // Any index outside 0..11 lands here, and the message quotes the offending name.
            default:
                throw new ArgumentException(StringHelper.concat(new String[]{"Unknown preset \"", preset.getPresetName(), "\""}));
        }
    }

    /**
     * Inverse of setPreset: it writes the name and, for the directional types, sets invertX from
     * the direction using the same per-preset mapping, so type 47 with direction 1 gives wind with
     * invertX false. The preset must not be null here.
     */
    public static void getPreset(ISlideShowTransition transitionObject, com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry preset) {
        switch (transitionObject.getType()) {
            case 44:
                preset.setPresetName("fallOver");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 1);
                break;
            case 45:
                preset.setPresetName("drape");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 1);
                break;
            case 46:
                preset.setPresetName("curtains");
                break;
            // Matches setPreset: for wind, airplane and origami, direction 0 means inverted.
            case 47:
                preset.setPresetName("wind");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 0);
                break;
            case 48:
                preset.setPresetName("prestige");
                break;
            case 49:
                preset.setPresetName("fracture");
                break;
            case 50:
                preset.setPresetName("crush");
                break;
            case 51:
                preset.setPresetName("peelOff");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 1);
                break;
            case 52:
                preset.setPresetName("pageCurlDouble");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 1);
                break;
            case 53:
                preset.setPresetName("pageCurlSingle");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 1);
                break;
            case 54:
                preset.setPresetName("airplane");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 0);
                break;
            case 55:
                preset.setPresetName("origami");
                preset.setInvertX(((LeftRightDirectionTransition) transitionObject.getValue()).getDirection() == 0);
                break;
            // Types outside 44..55 throw, and the message shows the preset's current name.
            default:
                throw new ArgumentException(StringHelper.concat(new String[]{"Unknown preset transition type \"", preset.getPresetName(), "\""}));
        }
    }
}
