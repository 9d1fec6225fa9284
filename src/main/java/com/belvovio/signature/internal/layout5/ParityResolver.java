package com.belvovio.signature.internal.layout5;

final class ParityResolver extends ListItemPosition
{
    public ParityResolver(final DataModelNavigator navigator, final FormatSettings ctx, final ListNumbering defaults) {
        super(navigator, ctx, defaults);
    }
    
    // Chooses by whether the position is even; position 0 is treated as odd.
    @Override
    public final int resolveIndex() {
        // For example, position 4 passes true and position 3 passes false.
        final int sequenceId = this.getPosition(false);
        if (sequenceId == 0) {
            return this.getIndex(false);
        }
        return this.getIndex(sequenceId % 2 == 0);
    }
}
