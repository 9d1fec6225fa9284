/*
 * Immutable tab stop holding an integer position and a float leader width, both fixed by the
 * constructor, with a nested enumeration of the four tab alignments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

class TabStop
{
    private final int position;
    
    int getPosition() {
        return this.position;
    }
    
    private final float leaderWidth;
    
    float getLeaderWidth() {
        return this.leaderWidth;
    }
    
    TabStop(final int position, final float leaderWidth) {
        this.position = position;
        this.leaderWidth = leaderWidth;
    }
    
    static final class TabAlignment extends EnumBase
    {
        public final static int LEFT = 0;
        public final static int CENTER = 1;
        public final static int RIGHT = 2;
        public final static int DECIMAL = 3;
        
        private TabAlignment() {
        }
        
        static {
            // Registers the names Left, Center, Right and Decimal with the values 0 to 3. Each
            // value equals the integer constant of the same name above, so the two must be changed
            // together.
            EnumBase.register(new EnumDefinition(TabAlignment.class, Integer.class) {
                {
                    this.addValue("Left", 0L);
                    this.addValue("Center", 1L);
                    this.addValue("Right", 2L);
                    this.addValue("Decimal", 3L);
                }
            });
        }
    }
}
