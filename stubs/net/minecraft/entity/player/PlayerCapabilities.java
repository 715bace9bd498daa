// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity.player;

public class PlayerCapabilities {

    /** Damage disabled. */
    public boolean field_75102_a;
}
