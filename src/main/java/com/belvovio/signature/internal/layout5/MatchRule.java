/*
 * Name matcher holding two names. compareName scores 2 when the input equals either name, as
 * judged by the inherited namesEqual, and 0 otherwise.
 */
package com.belvovio.signature.internal.layout5;

final class MatchRule extends AbstractNameMatcher implements Cloneable
{
    private String primaryName;
    private String secondaryName;
    
    /**
     * Both names score the same, so the result does not show which one matched. An unset name
     * reaches namesEqual as null.
     */
    @Override
    public final int compareName(final String s) {
        if (namesEqual(s, this.primaryName)) {
            return 2;
        }
        if (namesEqual(s, this.secondaryName)) {
            return 2;
        }
        return 0;
    }
    
    /**
     * Shallow clone, so the copy shares the same two strings.
     */
    @Override
    final AbstractNameMatcher copy() {
        return (AbstractNameMatcher)this.memberwiseClone();
    }
    
    public final void setPrimaryName(final String primaryName) {
        this.primaryName = primaryName;
    }
    
    public final void setSecondaryName(final String secondaryName) {
        this.secondaryName = secondaryName;
    }
    
    private Object memberwiseClone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
