// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayerMP;

public class ServerChatEvent extends Event {

    public final EntityPlayerMP player;

    public ServerChatEvent(EntityPlayerMP player) {
        this.player = player;
    }
}
