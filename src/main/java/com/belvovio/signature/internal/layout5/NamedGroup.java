/*
 * A style node with a name, an alias, a properties object and a list of child nodes. It reports
 * order 5 and passes itself to a visitor's visitMatrix. Copying clones the fields shallowly and
 * then copies each child.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class NamedGroup extends CloneableStyleNode implements Cloneable
{
    private String name;
    private String alias;
    private ListNumbering properties;
    private ArrayList<CloneableStyleNode> children;
    
    NamedGroup() {
        // Properties exist from construction, while children stay null until setChildren, and copy
        // needs them set.
        this.properties = new ListNumbering();
    }
    
    @Override
    final void apply(final MathVisitor visitor) {
        visitor.visitMatrix(this);
    }
    
    @Override
    final int getOrder() {
        return 5;
    }
    
    final String getName() {
        return this.name;
    }
    
    final void setName(final String value) {
        this.name = value;
    }
    
    final String getAlias() {
        return this.alias;
    }
    
    final void setAlias(final String value) {
        this.alias = value;
    }
    
    final ListNumbering getProperties() {
        return this.properties;
    }
    
    final ArrayList<CloneableStyleNode> getChildren() {
        return this.children;
    }
    
    final void setChildren(final ArrayList<CloneableStyleNode> value) {
        this.children = value;
    }
    
    @Override
    final CloneableStyleNode copy() {
        // The clone shares name, alias and properties with the original; only the children list is
        // rebuilt from each child's own copy.
        final NamedGroup g = (NamedGroup)this.memberwiseClone();
        g.children = new ArrayList<CloneableStyleNode>(this.children.size());
        for (final CloneableStyleNode c : this.children) {
            ListUtil.add(g.children, c.copy());
        }
        return g;
    }
    
    @Override
    protected final Object memberwiseClone() {
        try {
            // Cloneable is declared on this class, which clone requires to avoid the exception
            // wrapped below.
            return this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
