/*
 * Combines an ElementBase test and a CommandSet into one condition that holds only when both match
 * the same node and position. Range, key and name are joined from both parts, while the flag and
 * the count come from the second part alone.
 */
package com.belvovio.signature.internal.layout5;

class AndCondition extends CommandSet
{
    private ElementBase first;
    private CommandSet second;
    
    AndCondition(final ElementBase first, final CommandSet second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    final boolean matches(final XmlElementNode xmlElementNode, final int n) {
        // Short-circuits, so the second part is not asked when the first fails.
        return this.first.matches(xmlElementNode, n) && this.second.matches(xmlElementNode, n);
    }
    
    @Override
    final Version2 getRange() {
        return this.first.getRange().add(this.second.getRange());
    }
    
    @Override
    final String getKey() {
        return this.first.getKey() + this.second.getKey();
    }
    
    @Override
    final boolean isFlagged() {
        // Only the second part decides; the first part has no say in the flag or the count.
        return this.second.isFlagged();
    }
    
    @Override
    final int getCount() {
        return this.second.getCount();
    }
    
    final ElementBase getFirst() {
        return this.first;
    }
    
    final CommandSet getSecond() {
        return this.second;
    }
    
    @Override
    protected final String buildName() {
        return this.first.getName() + "_" + this.second.getName();
    }
}
