// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity.item;

import net.minecraft.item.ItemStack;

public class EntityItem {

    private final ItemStack stack;

    public EntityItem(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack func_92059_d() {
        return stack;
    }
}
