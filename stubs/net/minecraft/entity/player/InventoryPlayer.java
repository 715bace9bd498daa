// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {

    public final List<ItemStack> items = new ArrayList<ItemStack>();

    /** Adds the stack to the inventory. */
    public boolean func_70441_a(ItemStack stack) {
        return items.add(stack);
    }
}
