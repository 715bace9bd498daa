// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.util.ChatComponentText;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {

    private final String name;
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    /** The inventory's own container, and the one open now. */
    public final Container field_71069_bz = new Container();
    public Container field_71070_bA = field_71069_bz;

    public EntityPlayer(String name) {
        this.name = name;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    @Override
    public void func_145747_a(ChatComponentText message) {
        System.out.println("[" + name + "] " + message);
    }

    /** Closes the open screen. */
    public void func_71053_j() {
        field_71070_bA = field_71069_bz;
        System.out.println(name + " screen closed");
    }

    /** Sends the abilities to the client. */
    public void func_71016_p() {
        System.out.println(name + " abilities: invulnerable=" + field_71075_bZ.field_75102_a);
    }
}
