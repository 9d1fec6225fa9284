/*
 * Lists the slide transition kinds as 57 int constants numbered 0 to 56 without gaps, and
 * registers each name and value with the shared enum base class in a static block so a number and
 * its text name can be related. The class carries no instances; a transition is stored as its
 * plain int.
 */
package com.belvovio.signature.internal.slides;

/**
 * <p>Specifies slide transition types.</p>
 */
public final class TransitionType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     * The private constructor keeps the class from being instantiated, so the fields act only as
     * named numbers and the type is never used as a value holder.
     */
    private TransitionType() { }

    /**
     * None transition.
     */
   public static final int None  = 0;;

    /**
     * Blinds transition.
     */
   public static final int Blinds  = 1;;

    /**
     * Checker transition.
     */
   public static final int Checker  = 2;;

    /**
     * Circle transition.
     */
   public static final int Circle  = 3;;

    /**
     * Comb transition.
     */
   public static final int Comb  = 4;;

    /**
     * Cover transition.
     */
   public static final int Cover  = 5;;

    /**
     * Cut transition.
     */
   public static final int Cut  = 6;;

    /**
     * Diamond transition.
     */
   public static final int Diamond  = 7;;

    /**
     * Dissolve transition.
     */
   public static final int Dissolve  = 8;;

    /**
     * Fade transition.
     */
   public static final int Fade  = 9;;

    /**
     * NewsFlash transition.
     */
   public static final int Newsflash  = 10;;

    /**
     * Plus transition.
     */
   public static final int Plus  = 11;;

    /**
     * Pull transition.
     */
   public static final int Pull  = 12;;

    /**
     * Push transition.
     */
   public static final int Push  = 13;;

    /**
     * Random transition.
     */
   public static final int Random  = 14;;

    /**
     * RandomBar transition.
     */
   public static final int RandomBar  = 15;;

    /**
     * Split transition.
     */
   public static final int Split  = 16;;

    /**
     * Strips transition.
     */
   public static final int Strips  = 17;;

    /**
     * Wedge transition.
     */
   public static final int Wedge  = 18;;

    /**
     * Wheel transition.
     */
   public static final int Wheel  = 19;;

    /**
     * Wipe transition.
     */
   public static final int Wipe  = 20;;

    /**
     * Zoom transition.
     */
   public static final int Zoom  = 21;;

    /**
     * Vortex transition.
     */
   public static final int Vortex  = 22;;

    /**
     * Switch transition.
     */
   public static final int Switch  = 23;;

    /**
     * Flip transition.
     */
   public static final int Flip  = 24;;

    /**
     * Ripple transition.
     */
   public static final int Ripple  = 25;;

    /**
     * Honeycomb transition.
     */
   public static final int Honeycomb  = 26;;

    /**
     * Cube transition.
     */
   public static final int Cube  = 27;;

    /**
     * Box transition.
     */
   public static final int Box  = 28;;

    /**
     * Rotate transition.
     */
   public static final int Rotate  = 29;;

    /**
     * Orbit transition.
     */
   public static final int Orbit  = 30;;

    /**
     * Doors transition.
     */
   public static final int Doors  = 31;;

    /**
     * Window transition.
     */
   public static final int Window  = 32;;

    /**
     * Ferris transition.
     */
   public static final int Ferris  = 33;;

    /**
     * Gallery transition.
     */
   public static final int Gallery  = 34;;

    /**
     * Conveyor transition.
     */
   public static final int Conveyor  = 35;;

    /**
     * Pan transition.
     */
   public static final int Pan  = 36;;

    /**
     * Glitter transition.
     */
   public static final int Glitter  = 37;;

    /**
     * Warp transition.
     */
   public static final int Warp  = 38;;

    /**
     * Flythrough transition.
     */
   public static final int Flythrough  = 39;;

    /**
     * Flash transition.
     */
   public static final int Flash  = 40;;

    /**
     * Shred transition.
     */
   public static final int Shred  = 41;;

    /**
     * Reveal transition.
     */
   public static final int Reveal  = 42;;

    /**
     * WheelReverse transition.
     */
   public static final int WheelReverse  = 43;;

    /**
     * FallOver transition.
     */
   public static final int FallOver  = 44;;

    /**
     * Drape transition.
     */
   public static final int Drape  = 45;;

    /**
     * Curtains transition.
     */
   public static final int Curtains  = 46;;

    /**
     * Wind transition.
     */
   public static final int Wind  = 47;;

    /**
     * Prestige transition.
     */
   public static final int Prestige  = 48;;

    /**
     * Fracture transition.
     */
   public static final int Fracture  = 49;;

    /**
     * Crush transition.
     */
   public static final int Crush  = 50;;

    /**
     * PeelOff transition.
     */
   public static final int PeelOff  = 51;;

    /**
     * PageCurlDouble transition.
     */
   public static final int PageCurlDouble  = 52;;

    /**
     * PageCurlSingle transition.
     */
   public static final int PageCurlSingle  = 53;;

    /**
     * Airplane transition.
     */
   public static final int Airplane  = 54;;

    /**
     * Origami transition.
     */
   public static final int Origami  = 55;;

    /**
     * Morph transition.
     */
   public static final int Morph  = 56;;



    /**
     * This block runs once, when the class is initialized; because the fields above are constant
     * variables, reading for example TransitionType.Fade does not by itself trigger it.
     */
    static
    {
        // The anonymous PlainEnumInfo subclass fills itself in its instance initializer, so every
        // addConstant call below has run before register receives the object; Integer tells the
        // base class the boxed type of the values.
        register( new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TransitionType.class,
                Integer.class) {{
            // The calls follow the numeric order of the fields, from None at 0 upward, which makes
            // a missing or mistyped entry easy to spot when comparing the two lists.
            addConstant("None", None);
            addConstant("Blinds", Blinds);
            addConstant("Checker", Checker);
            addConstant("Circle", Circle);
            addConstant("Comb", Comb);
            addConstant("Cover", Cover);
            addConstant("Cut", Cut);
            addConstant("Diamond", Diamond);
            addConstant("Dissolve", Dissolve);
            addConstant("Fade", Fade);
            // The registered name is the string literal, so it keeps the field's spelling
            // Newsflash with a lower-case f rather than the NewsFlash of the field's doc comment;
            // renaming a field does not change its registered name.
            addConstant("Newsflash", Newsflash);
            addConstant("Plus", Plus);
            addConstant("Pull", Pull);
            addConstant("Push", Push);
            // Random is an ordinary entry with value 14; nothing in this class chooses a
            // transition, it only names the number.
            addConstant("Random", Random);
            addConstant("RandomBar", RandomBar);
            addConstant("Split", Split);
            addConstant("Strips", Strips);
            addConstant("Wedge", Wedge);
            addConstant("Wheel", Wheel);
            addConstant("Wipe", Wipe);
            addConstant("Zoom", Zoom);
            // From Vortex at 22 onward the values continue the same sequence; the numbering has no
            // gaps, so each int from 0 to 56 maps to exactly one name.
            addConstant("Vortex", Vortex);
            addConstant("Switch", Switch);
            addConstant("Flip", Flip);
            addConstant("Ripple", Ripple);
            addConstant("Honeycomb", Honeycomb);
            addConstant("Cube", Cube);
            addConstant("Box", Box);
            addConstant("Rotate", Rotate);
            addConstant("Orbit", Orbit);
            addConstant("Doors", Doors);
            addConstant("Window", Window);
            addConstant("Ferris", Ferris);
            addConstant("Gallery", Gallery);
            addConstant("Conveyor", Conveyor);
            addConstant("Pan", Pan);
            addConstant("Glitter", Glitter);
            addConstant("Warp", Warp);
            addConstant("Flythrough", Flythrough);
            addConstant("Flash", Flash);
            addConstant("Shred", Shred);
            addConstant("Reveal", Reveal);
            // WheelReverse at 43 is a separate constant from Wheel at 19, registered under its own
            // name.
            addConstant("WheelReverse", WheelReverse);
            addConstant("FallOver", FallOver);
            addConstant("Drape", Drape);
            addConstant("Curtains", Curtains);
            addConstant("Wind", Wind);
            addConstant("Prestige", Prestige);
            addConstant("Fracture", Fracture);
            addConstant("Crush", Crush);
            addConstant("PeelOff", PeelOff);
            // PageCurlDouble at 52 and PageCurlSingle at 53 are distinct values registered under
            // distinct names.
            addConstant("PageCurlDouble", PageCurlDouble);
            addConstant("PageCurlSingle", PageCurlSingle);
            addConstant("Airplane", Airplane);
            addConstant("Origami", Origami);
            // Morph at 56 is the highest value; a new transition needs both a field and a matching
            // addConstant line here, otherwise its number exists but has no registered name.
            addConstant("Morph", Morph);
        }});
    }

}
