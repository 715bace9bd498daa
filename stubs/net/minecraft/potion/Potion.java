// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.potion;

public class Potion {

    /** Blindness. */
    public static final Potion field_76440_q = new Potion(15);

    public final int field_76415_H;

    public Potion(int id) {
        this.field_76415_H = id;
    }
}
