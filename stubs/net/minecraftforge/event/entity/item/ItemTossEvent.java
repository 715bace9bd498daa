// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.entity.item;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;

public class ItemTossEvent extends Event {

    public final EntityItem entityItem;
    public final EntityPlayer player;

    public ItemTossEvent(EntityItem entityItem, EntityPlayer player) {
        this.entityItem = entityItem;
        this.player = player;
    }
}
