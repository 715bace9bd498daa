// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

public class CommandEvent extends Event {

    public final ICommand command;
    public final ICommandSender sender;

    public CommandEvent(ICommand command, ICommandSender sender) {
        this.command = command;
        this.sender = sender;
    }
}
