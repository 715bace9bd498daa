// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.command;

import java.util.List;

public interface ICommand {

    String func_71517_b();

    List<String> func_71514_a();

    String func_71518_a(ICommandSender sender);

    boolean func_71519_b(ICommandSender sender);

    void func_71515_b(ICommandSender sender, String[] args);
}
