// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class Entity {

    /** Position, rotation, motion and fall distance. */
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70143_R;
    public boolean field_70133_I;

    public abstract String func_70005_c_();

    public UUID func_110124_au() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + func_70005_c_()).getBytes(StandardCharsets.UTF_8));
    }

    /** Squared distance to the point. */
    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
