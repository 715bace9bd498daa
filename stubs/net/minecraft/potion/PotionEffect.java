// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraft.potion;

public class PotionEffect {

    private final int id;
    private final int duration;

    public PotionEffect(int id, int duration, int amplifier, boolean ambient) {
        this.id = id;
        // Amplifier and ambient ignored here.
        this.duration = duration;
    }

    public int getPotionID() {
        return id;
    }

    @Override
    public String toString() {
        return "effect " + id + " for " + duration + " ticks";
    }
}
