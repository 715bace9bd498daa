// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.network;

import java.net.SocketAddress;

public class NetworkManager {

    private final SocketAddress address;

    public NetworkManager(SocketAddress address) {
        this.address = address;
    }

    public SocketAddress func_74430_c() {
        return address;
    }
}
