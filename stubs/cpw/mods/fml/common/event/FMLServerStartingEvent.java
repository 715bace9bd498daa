// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package cpw.mods.fml.common.event;

import java.util.Map;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {

    private final Map<String, ICommand> commands;

    /** The server's command table, by name and alias. */
    public FMLServerStartingEvent(Map<String, ICommand> commands) {
        this.commands = commands;
    }

    public void registerServerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
        if (command.func_71514_a() != null) {
            for (String alias : command.func_71514_a()) {
                commands.put(alias, command);
            }
        }
    }
}
