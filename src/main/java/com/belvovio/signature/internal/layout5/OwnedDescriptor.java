package com.belvovio.signature.internal.layout5;

abstract class OwnedDescriptor
{
    /**
     * The owner is fixed at construction with no setter, so getCommandSet always returns the
     * constructor argument.
     */
    private CommandSet owner;

    /**
     * Creates a new descriptor owned by the specified command set.
     *
     * @param owner Owner of the descriptor to be created.
     */
    protected OwnedDescriptor(final CommandSet owner)
    {
        this.owner = owner;
    }

    /**
     * Gets the label of the item.
     *
     * @return The label of the item.
     */
    abstract String getLabel();

    /**
     * Gets the description of the item.
     *
     * @return The description of the item.
     */
    abstract String getDescription();

    /**
     * Gets command set that owns the item.
     *
     * @return Command set that owns the item.
     */
    final CommandSet getCommandSet()
    {
        return owner;
    }
}
