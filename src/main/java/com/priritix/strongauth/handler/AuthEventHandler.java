/*
 * Enforces the unauthenticated lockdown through Forge and FML events. Login and logout events open
 * and close sessions in AuthManager. Each server tick, an unauthed player is pinned to the spot
 * captured at join, has screens closed, damage disabled, blindness topped up, reminders sent and a
 * timeout applied. The remaining handlers run at HIGHEST priority and cancel chat, other commands,
 * interaction, combat, item moves, drops and block changes for any player AuthManager.isAuthed
 * reports as not authed. deny sends the throttled "log in first" hint.
 */
package com.priritix.strongauth.handler;

import com.priritix.strongauth.AuthManager;
import com.priritix.strongauth.util.AuthConfig;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;
import net.minecraftforge.event.world.BlockEvent;

public class AuthEventHandler {

    /** Commands that are still allowed while a player is unauthenticated. */
    private static final String[] ALLOWED_COMMANDS = {"register", "reg", "login", "l"};

    // ---- Session lifecycle ----

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only EntityPlayerMP gets a session. Any other player has none, so isAuthed lets them
        // through everywhere.
        if (!(event.player instanceof EntityPlayerMP)) return;
        AuthManager.onJoin((EntityPlayerMP) event.player);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        AuthManager.onQuit(event.player);
    }

    // ---- Tick: freeze movement + reminders + timeout ----

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in both phases and on both sides. Keeping only the server
        // START phase adds exactly one to ticksOnline per server tick, which the "* 20"
        // seconds-to-ticks conversions below rely on.
        if (event.side != Side.SERVER || event.phase != TickEvent.Phase.START) return;
        if (!(event.player instanceof EntityPlayerMP)) return;

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        AuthManager.Session s = AuthManager.session(player);
        // Once markAuthed sets authed, the whole freeze stops, and ticksOnline no longer advances.
        if (s == null || s.authed) return;

        s.ticksOnline++;

        // Freeze position + momentum + fall.
        player.field_70159_w = 0;
        player.field_70181_x = 0;
        player.field_70179_y = 0;
        player.field_70143_R = 0;
        player.field_70133_I = false;
        // The target is the position snapshotted once in onJoin, so the player is held at the join
        // spot for the whole unauthed period.
        if (player.func_70092_e(s.x, s.y, s.z) > 0.02) {
            player.func_70634_a(s.x, s.y, s.z);
        }
        // Close any open GUI (anvil, chest, enchanting, etc.)
        if (player.field_71070_bA != null && player.field_71070_bA != player.field_71069_bz) {
            player.func_71053_j();
        }

        // Make sure damage stays disabled.
        if (AuthConfig.invulnerableWhileUnauthed) {
            // Reasserted every tick while unauthed; markAuthed later restores the value
            // snapshotted in onJoin.
            player.field_71075_bZ.field_75102_a = true;
        }

        // Optional blindness.
        if (AuthConfig.blindWhileUnauthed && (s.ticksOnline % 100 == 1)) {
            // Applied on ticks 1, 101, 201 and so on. Each effect lasts 260 ticks, longer than the
            // 100-tick gap, so the blindness never lapses between refreshes.
            player.func_70690_d(new PotionEffect(
                    Potion.field_76440_q.field_76415_H,
                    260, 0, true));
        }

        // Reminder messages.
        int reminder = Math.max(1, AuthConfig.reminderIntervalSeconds) * 20;
        // With reminderIntervalSeconds = 30, reminders go out every 600 ticks. A value of 0 or
        // less is clamped to 1 second, that is every 20 ticks.
        if (s.ticksOnline % reminder == 0) {
            if (AuthManager.isRegistered(player)) {
                AuthManager.msg(player, EnumChatFormatting.YELLOW + "Use "
                        + EnumChatFormatting.WHITE + "/login <senha>");
            } else {
                AuthManager.msg(player, EnumChatFormatting.YELLOW + "Use "
                        + EnumChatFormatting.WHITE + "/register <senha> <senha>");
            }
        }

        // Timeout (0 = disabled).
        if (AuthConfig.loginTimeoutSeconds > 0
                && s.ticksOnline > AuthConfig.loginTimeoutSeconds * 20) {
            // With loginTimeoutSeconds = 60, the kick fires at ticksOnline 1201, the first tick
            // past 1200.
            player.field_71135_a.func_147360_c(
                    "Tempo esgotado para fazer login. Entre novamente.");
        }
    }

    // ---- Block chat until auth ----

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onChat(ServerChatEvent event) {
        if (!AuthManager.isAuthed(event.player)) {
            event.setCanceled(true);
            deny(event.player);
        }
    }

    // ---- Block commands (except auth ones) until auth ----

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onCommand(CommandEvent event) {
        if (!(event.sender instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.sender;
        if (AuthManager.isAuthed(player)) return;
        // The lower-cased func_71517_b() result is matched exactly against ALLOWED_COMMANDS. Any
        // other command, including a mod's own, is cancelled for an unauthed player.
        String name = event.command.func_71517_b().toLowerCase();
        for (String allowed : ALLOWED_COMMANDS) {
            if (allowed.equals(name)) return;
        }
        event.setCanceled(true);
        deny(player);
    }

    // ---- Block interactions (blocks + clicks) ----

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent event) {
        if (!AuthManager.isAuthed(event.entityPlayer)) {
            event.setCanceled(true);
            // Besides cancelling, both results are set to DENY, so neither the block nor the held
            // item acts on the click.
            event.useBlock = Event.Result.DENY;
            event.useItem = Event.Result.DENY;
            deny(event.entityPlayer);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onUseItem(PlayerUseItemEvent.Start event) {
        if (!AuthManager.isAuthed(event.entityPlayer)) {
            // No deny message here, so an item use shows nothing in chat.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        if (!AuthManager.isAuthed(event.entityPlayer)) {
            event.setCanceled(true);
            deny(event.entityPlayer);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        // This cancels any attack aimed at an unauthed player, on top of the invulnerability flag
        // set while they are frozen.
        if (event.entityLiving instanceof EntityPlayer
                && !AuthManager.isAuthed((EntityPlayer) event.entityLiving)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        // Cancelled in either direction: when the source's func_76346_g() is an unauthed player,
        // and when the victim is one.
        if (event.source != null && event.source.func_76346_g() instanceof EntityPlayer) {
            EntityPlayer p = (EntityPlayer) event.source.func_76346_g();
            if (!AuthManager.isAuthed(p)) event.setCanceled(true);
        }
        if (event.entityLiving instanceof EntityPlayer
                && !AuthManager.isAuthed((EntityPlayer) event.entityLiving)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemToss(ItemTossEvent event) {
        if (!AuthManager.isAuthed(event.player)) {
            event.setCanceled(true);
            // The toss is cancelled, and the tossed entity's func_92059_d() is handed to
            // field_71071_by.func_70441_a so the player keeps it.
            event.player.field_71071_by.func_70441_a(event.entityItem.func_92059_d());
            deny(event.player);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPickup(EntityItemPickupEvent event) {
        if (!AuthManager.isAuthed(event.entityPlayer)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDrops(PlayerDropsEvent event) {
        // Death: prevent losing items if died while unauthed.
        if (event.entityPlayer != null && !AuthManager.isAuthed(event.entityPlayer)) {
            // Cancelling the drops event keeps an unauthed player's items from being scattered on
            // death.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onFillBucket(FillBucketEvent event) {
        if (!AuthManager.isAuthed(event.entityPlayer)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBreak(BlockEvent.BreakEvent event) {
        // A null player passes through, so breaks with no player are left alone.
        if (event.getPlayer() != null && !AuthManager.isAuthed(event.getPlayer())) {
            event.setCanceled(true);
            deny(event.getPlayer());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlace(BlockEvent.PlaceEvent event) {
        if (event.player != null && !AuthManager.isAuthed(event.player)) {
            event.setCanceled(true);
            deny(event.player);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMultiPlace(BlockEvent.MultiPlaceEvent event) {
        if (event.player != null && !AuthManager.isAuthed(event.player)) {
            // No deny message here, unlike the single-place handler.
            event.setCanceled(true);
        }
    }

    /**
     * Static, so one timestamp is shared by all players and handler instances.
     */
    private static long lastWarn = 0;
    private void deny(EntityPlayer player) {
        long now = System.currentTimeMillis();
        // Example: after a warning at 0 ms, a denial at 1000 ms sends nothing, and one at 1600 ms
        // sends the next warning and resets lastWarn.
        if (now - lastWarn < 1500) return;
        lastWarn = now;
        AuthManager.msg(player, EnumChatFormatting.RED + "Faca login primeiro! "
                + EnumChatFormatting.WHITE
                + (AuthManager.isRegistered(player) ? "/login <senha>" : "/register <senha> <senha>"));
    }
}
