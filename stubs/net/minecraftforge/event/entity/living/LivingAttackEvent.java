// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLivingBase;

public class LivingAttackEvent extends Event {

    public final EntityLivingBase entityLiving;

    public LivingAttackEvent(EntityLivingBase entityLiving) {
        this.entityLiving = entityLiving;
    }
}
