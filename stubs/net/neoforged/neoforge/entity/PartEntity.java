// Stand-in for NeoForge's PartEntity: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.entity;

import net.minecraft.world.entity.Entity;

/** One part of a multipart entity. */
public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    protected PartEntity(T parent) {
        super(parent.getType(), parent.level());
        this.parent = parent;
    }

    public T getParent() {
        return parent;
    }
}
