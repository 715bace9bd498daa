/*
 * Handles the /login command. It rejects non-player senders, players who already count as authed
 * and unregistered accounts, then checks the single argument against AuthStorage. On a match it
 * records the login with the client's address from CommandRegister.ip and releases the player
 * through AuthManager.markAuthed. On a mismatch it counts the failure in the player's session and
 * kicks them once the configured attempt limit is reached.
 */
package com.priritix.strongauth.command;

import com.priritix.strongauth.AuthManager;
import com.priritix.strongauth.util.AuthConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * /login <senha> (alias /l)
 */
public class CommandLogin extends CommandBase {

    @Override
    public String func_71517_b() {
        return "login";
    }

    @Override
    public List<String> func_71514_a() {
        List<String> aliases = new ArrayList<String>();
        aliases.add("l");
        return aliases;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/login <senha>";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new ChatComponentText("Somente jogadores podem usar /login."));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;

        // isAuthed treats a player with no session as authed, so an untracked player gets "already
        // logged in" rather than a password check.
        if (AuthManager.isAuthed(player)) {
            AuthManager.msg(player, EnumChatFormatting.RED + "Voce ja esta logado.");
            return;
        }
        // isRegistered is also false while AuthManager has no storage, so this check runs before
        // storage() is used below.
        if (!AuthManager.isRegistered(player)) {
            AuthManager.msg(player, EnumChatFormatting.RED
                    + "Voce ainda nao tem conta. Use /register <senha> <senha>.");
            return;
        }
        if (args.length != 1) {
            AuthManager.msg(player, EnumChatFormatting.RED + "Uso: "
                    + EnumChatFormatting.WHITE + "/login <senha>");
            return;
        }

        AuthManager.Session s = AuthManager.session(player);
        // Storage lookups use func_70005_c_() exactly as returned, while sessions are keyed on its
        // lower-cased form.
        if (AuthManager.storage().checkPassword(player.func_70005_c_(), args[0])) {
            AuthManager.storage().touchLogin(player.func_70005_c_(), CommandRegister.ip(player));
            AuthManager.markAuthed(player);
        } else {
            if (s != null) {
                s.attempts++;
                // With maxLoginAttempts = 3, wrong tries leave 2, then 1, and the third makes left
                // 0 and kicks. A limit of 0 or less kicks on the first wrong password.
                int left = AuthConfig.maxLoginAttempts - s.attempts;
                if (left <= 0) {
                    // Kick for brute-force protection.
                    player.field_71135_a.func_147360_c(
                            "Senha incorreta muitas vezes.");
                    return;
                }
                AuthManager.msg(player, EnumChatFormatting.RED
                        + "Senha incorreta. Tentativas restantes: " + left);
            } else {
                AuthManager.msg(player, EnumChatFormatting.RED + "Senha incorreta.");
            }
        }
    }
}
