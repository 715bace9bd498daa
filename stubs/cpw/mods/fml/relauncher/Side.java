// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package cpw.mods.fml.relauncher;

public enum Side { CLIENT, SERVER }
