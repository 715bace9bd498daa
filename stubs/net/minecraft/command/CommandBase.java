// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {

    /** The permission level needed; 4 is the operator's. */
    public int func_82362_a() {
        return 4;
    }
}
