// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {

    public final NetworkManager field_147371_a;
    private final EntityPlayerMP player;
    private final Runnable disconnect;

    /** The server runs disconnect when the connection closes. */
    public NetHandlerPlayServer(NetworkManager manager, EntityPlayerMP player, Runnable disconnect) {
        this.field_147371_a = manager;
        this.player = player;
        this.disconnect = disconnect;
    }

    /** Kicks the player, which disconnects them. */
    public void func_147360_c(String reason) {
        System.out.println(player.func_70005_c_() + " kicked: " + reason);
        // Disconnects at once, whereas the game finishes later.
        disconnect.run();
    }
}
