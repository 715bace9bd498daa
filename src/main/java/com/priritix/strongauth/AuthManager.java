package com.priritix.strongauth;

import com.priritix.strongauth.util.AuthConfig;
import com.priritix.strongauth.util.AuthStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Holds the runtime "session" for each connected player and gates them until
 * they authenticate. Players are considered "frozen" (blocked from moving,
 * acting, chatting, etc.) until they either log in or register.
 */
public final class AuthManager {

    public static class Session {
        /** Whether this player already authenticated this session. */
        public boolean authed;
        /** Number of failed login attempts this session (kick after max). */
        public int attempts;
        /** Ticks alive this session (used for login timeout + reminders). */
        public int ticksOnline;
        /** Frozen position captured at join. */
        public double x, y, z;
        public float yaw, pitch;
        /** Snapshot of original invulnerability state to restore after auth. */
        public boolean hadDisabledDamage;
    }

    private static AuthStorage storage;
    /**
     * Concurrent map because sessions are touched from the tick, event and command paths.
     */
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private AuthManager() {}

    /**
     * Replaces the storage and drops every session, so call it before any player joins.
     */
    public static void init(AuthStorage s) {
        storage = s;
        SESSIONS.clear();
    }

    public static AuthStorage storage() {
        return storage;
    }

    public static void clearAll() {
        SESSIONS.clear();
    }

    /**
     * Sessions are keyed by the lower-cased player name, so names differing only in case share one
     * session.
     */
    private static String key(EntityPlayer player) {
        return player.func_70005_c_().toLowerCase();
    }

    /** Returns the session for this player, or null if not tracked. */
    public static Session session(EntityPlayer player) {
        return SESSIONS.get(key(player));
    }

    /** Called when a player joins the server. */
    public static void onJoin(EntityPlayerMP player) {
        // Position and rotation are captured at join and the tick handler keeps pulling the player
        // back to them.
        Session s = new Session();
        s.authed = false;
        s.attempts = 0;
        s.ticksOnline = 0;
        s.x = player.field_70165_t;
        s.y = player.field_70163_u;
        s.z = player.field_70161_v;
        s.yaw = player.field_70177_z;
        s.pitch = player.field_70125_A;
        // The current invulnerability flag is saved here, before it is forced on, so markAuthed
        // can put the player's own state back.
        s.hadDisabledDamage = player.field_71075_bZ.field_75102_a;
        SESSIONS.put(key(player), s);

        if (AuthConfig.invulnerableWhileUnauthed) {
            player.field_71075_bZ.field_75102_a = true;
        }

        sendWelcome(player);
    }

    /** Called when a player disconnects. */
    public static void onQuit(EntityPlayer player) {
        // Removing the session makes isAuthed return true for this name until the next join.
        Session s = SESSIONS.remove(key(player));
        // Leaving before login gives back the invulnerability flag that onJoin forced on.
        if (s != null && !s.authed && AuthConfig.invulnerableWhileUnauthed) {
            player.field_71075_bZ.field_75102_a = s.hadDisabledDamage;
        }
    }

    /**
     * A null player, or one with no session (never joined, or already quit), counts as
     * authenticated, so untracked players are never blocked.
     */
    public static boolean isAuthed(EntityPlayer player) {
        if (player == null) return true;
        Session s = session(player);
        return s == null || s.authed;
    }

    /** True if this account already has a registered password. */
    public static boolean isRegistered(EntityPlayer player) {
        // Returns false while storage is not set, so before init every player looks unregistered.
        return storage != null && storage.isRegistered(player.func_70005_c_());
    }

    /** Marks the player as authenticated and releases them from the freeze. */
    public static void markAuthed(EntityPlayerMP player) {
        // No effect for untracked players; the welcome and freeze only apply to sessions created
        // in onJoin.
        Session s = session(player);
        if (s == null) return;
        s.authed = true;
        // The flag is restored only when this config forced it on; player abilities are then
        // pushed to the client.
        if (AuthConfig.invulnerableWhileUnauthed) {
            player.field_71075_bZ.field_75102_a = s.hadDisabledDamage;
            player.func_71016_p();
        }
        // Clear blindness.
        player.func_82170_o(Potion.field_76440_q.field_76415_H);
        msg(player, EnumChatFormatting.GREEN + "Login efetuado! Bom jogo, "
                + player.func_70005_c_() + ".");
    }

    public static void sendWelcome(EntityPlayerMP player) {
        msg(player, EnumChatFormatting.GOLD + "=== " + StrongAuth.NAME + " ===");
        if (isRegistered(player)) {
            msg(player, EnumChatFormatting.YELLOW + "Digite "
                    + EnumChatFormatting.WHITE + "/login <senha>"
                    + EnumChatFormatting.YELLOW + " para entrar.");
        } else {
            msg(player, EnumChatFormatting.YELLOW + "Digite "
                    + EnumChatFormatting.WHITE + "/register <senha> <senha>"
                    + EnumChatFormatting.YELLOW + " para criar sua conta.");
        }
        msg(player, EnumChatFormatting.GRAY
                + "Voce nao pode se mover, usar chat, inventario ou poderes antes de logar.");
    }

    public static void msg(EntityPlayer player, String text) {
        player.func_145747_a(new ChatComponentText(text));
    }
}
