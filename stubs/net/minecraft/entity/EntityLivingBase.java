// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.potion.PotionEffect;

public abstract class EntityLivingBase extends Entity {

    private final Map<Integer, PotionEffect> effects = new HashMap<Integer, PotionEffect>();

    public void func_70690_d(PotionEffect effect) {
        // Replaces an existing effect, whereas the game combines them.
        effects.put(effect.getPotionID(), effect);
        System.out.println(func_70005_c_() + " gets " + effect);
    }

    public void func_82170_o(int potionId) {
        if (effects.remove(potionId) != null) {
            System.out.println(func_70005_c_() + " loses effect " + potionId);
        }
    }

    /** Teleports to the point. */
    public void func_70634_a(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        System.out.println(func_70005_c_() + " teleported to " + x + " " + y + " " + z);
    }
}
