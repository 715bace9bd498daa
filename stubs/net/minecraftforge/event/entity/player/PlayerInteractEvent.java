// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerInteractEvent extends PlayerEvent {

    public Result useBlock = Result.DEFAULT;
    public Result useItem = Result.DEFAULT;

    public PlayerInteractEvent(EntityPlayer player) {
        super(player);
    }
}
