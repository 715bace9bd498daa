// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.command;

import net.minecraft.util.ChatComponentText;

public interface ICommandSender {

    String func_70005_c_();

    /** Sends a chat message to this sender. */
    void func_145747_a(ChatComponentText message);
}
