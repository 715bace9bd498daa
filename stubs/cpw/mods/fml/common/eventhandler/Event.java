// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package cpw.mods.fml.common.eventhandler;

public class Event {

    public enum Result { DENY, DEFAULT }

    private boolean canceled;

    public void setCanceled(boolean cancel) {
        // Forge throws for events that cannot be cancelled. This accepts any.
        canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
