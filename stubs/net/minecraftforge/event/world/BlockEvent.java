// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Unlike Forge, these events carry no world, coordinates or block, only the player.
 */
public class BlockEvent extends Event {

    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;

        public BreakEvent(EntityPlayer player) {
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    public static class PlaceEvent extends BlockEvent {
        public final EntityPlayer player;

        public PlaceEvent(EntityPlayer player) {
            this.player = player;
        }
    }

    public static class MultiPlaceEvent extends PlaceEvent {
        public MultiPlaceEvent(EntityPlayer player) {
            super(player);
        }
    }
}
