// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerEvent extends Event {

    public final EntityPlayer entityPlayer;

    public PlayerEvent(EntityPlayer player) {
        this.entityPlayer = player;
    }
}
