// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;

public class EntityPlayerMP extends EntityPlayer {

    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(String name) {
        super(name);
    }
}
