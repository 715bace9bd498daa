// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerUseItemEvent extends PlayerEvent {

    public PlayerUseItemEvent(EntityPlayer player) {
        super(player);
    }

    public static class Start extends PlayerUseItemEvent {
        public Start(EntityPlayer player) {
            super(player);
        }
    }
}
