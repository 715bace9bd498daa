/*
 * Handles the /register command. It accepts only a player who is not yet authed and whose account
 * is not registered, then requires exactly two matching arguments. The password must fall within
 * the configured length range and must not equal func_70005_c_() ignoring case. If it passes, it
 * is stored with func_110124_au(), the password and the client address, and the player is authed
 * at once. The ip helper is shared with CommandLogin.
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
 * /register <senha> <repetir senha>  (alias /reg)
 */
public class CommandRegister extends CommandBase {

    @Override
    public String func_71517_b() {
        return "register";
    }

    @Override
    public List<String> func_71514_a() {
        List<String> aliases = new ArrayList<String>();
        aliases.add("reg");
        return aliases;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/register <senha> <repetir senha>";
    }

    @Override
    public int func_82362_a() {
        return 0; // available to everyone
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new ChatComponentText("Somente jogadores podem usar /register."));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;

        // An untracked player counts as authed here too, so they cannot register through this
        // command.
        if (AuthManager.isAuthed(player)) {
            AuthManager.msg(player, EnumChatFormatting.RED + "Voce ja esta logado.");
            return;
        }
        if (AuthManager.isRegistered(player)) {
            AuthManager.msg(player, EnumChatFormatting.RED
                    + "Esse nome ja tem conta. Use /login <senha>.");
            return;
        }

        if (args.length != 2) {
            AuthManager.msg(player, EnumChatFormatting.RED + "Uso: "
                    + EnumChatFormatting.WHITE + "/register <senha> <repetir senha>");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc" and "abc" are rejected as
        // different.
        if (!args[0].equals(args[1])) {
            AuthManager.msg(player, EnumChatFormatting.RED + "As senhas nao sao iguais.");
            return;
        }

        String password = args[0];
        // The bounds are inclusive: with min 6 and max 32, lengths 6 through 32 pass.
        if (password.length() < AuthConfig.minPasswordLength) {
            AuthManager.msg(player, EnumChatFormatting.RED
                    + "A senha precisa de pelo menos "
                    + AuthConfig.minPasswordLength + " caracteres.");
            return;
        }
        if (password.length() > AuthConfig.maxPasswordLength) {
            AuthManager.msg(player, EnumChatFormatting.RED + "A senha e muito longa (max "
                    + AuthConfig.maxPasswordLength + ").");
            return;
        }
        // Case is ignored here, so a password that differs from func_70005_c_() only in letter
        // case is refused.
        if (password.equalsIgnoreCase(player.func_70005_c_())) {
            AuthManager.msg(player, EnumChatFormatting.RED
                    + "A senha nao pode ser igual ao seu nick.");
            return;
        }

        // An empty string is stored when func_110124_au() is null, so register always gets a
        // non-null value.
        AuthManager.storage().register(
                player.func_70005_c_(),
                player.func_110124_au() == null ? "" : player.func_110124_au().toString(),
                password,
                ip(player));

        AuthManager.msg(player, EnumChatFormatting.GREEN + "Conta criada com sucesso!");
        // Registration skips /login: the new account's owner is released at once, which restores
        // the invulnerability flag and clears blindness.
        AuthManager.markAuthed(player);
    }

    static String ip(EntityPlayerMP player) {
        try {
            String address = player.field_71135_a.field_147371_a
                    .func_74430_c().toString();
            // Format is "/host:port" -> strip leading slash and port.
            address = address.replace("/", "");
            // The port follows the last colon, as an IPv6 host holds colons of its own.
            return address.substring(0, address.lastIndexOf(':'));
        } catch (Exception e) {
            return "unknown";
        }
    }
}
