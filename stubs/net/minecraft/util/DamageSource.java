// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {

    private final Entity entity;

    /** Damage dealt by the entity, or by nothing when it is null. */
    public DamageSource(Entity entity) {
        this.entity = entity;
    }

    /**
     * The real base class always returns null here; only its entity subclasses return an attacker.
     */
    public Entity func_76346_g() {
        return entity;
    }
}
