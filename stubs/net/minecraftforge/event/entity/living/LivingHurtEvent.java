// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

public class LivingHurtEvent extends Event {

    public final EntityLivingBase entityLiving;
    public final DamageSource source;

    public LivingHurtEvent(EntityLivingBase entityLiving, DamageSource source) {
        this.entityLiving = entityLiving;
        this.source = source;
    }
}
