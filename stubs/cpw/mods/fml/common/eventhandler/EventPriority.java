// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package cpw.mods.fml.common.eventhandler;

/** In the order the bus calls them. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
