package com.priritix.strongauth.util;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Configuracoes do StrongAuth.
 * Todos os campos sao atualizados apos {@link #load(File)}.
 */
public final class AuthConfig {

    /** Comprimento minimo da senha. */
    public static int minPasswordLength = 5;
    /** Comprimento maximo da senha. */
    public static int maxPasswordLength = 32;
    /** Tentativas de senha errada antes de kickar o jogador. */
    public static int maxLoginAttempts = 5;
    /** Segundos que o jogador tem para logar antes de ser kickado. 0 = sem limite. */
    public static int loginTimeoutSeconds = 60;
    /** Intervalo (segundos) entre mensagens lembrando o jogador de logar. */
    public static int reminderIntervalSeconds = 5;
    /** Enquanto nao logar, o jogador fica imune a dano. */
    public static boolean invulnerableWhileUnauthed = true;
    /** Enquanto nao logar, o jogador fica cego. */
    public static boolean blindWhileUnauthed = true;

    private AuthConfig() {}

    /**
     * Reads the config file and overwrites every static field. Each integer is clamped by Forge to
     * its range, for example minPasswordLength to 3..64 and maxPasswordLength to 8..128.
     */
    public static void load(File file) {
        Configuration cfg = new Configuration(file);
        try {
            cfg.load();
            minPasswordLength = cfg.getInt("minPasswordLength", "auth", 5, 3, 64,
                    "Tamanho minimo da senha.");
            maxPasswordLength = cfg.getInt("maxPasswordLength", "auth", 32, 8, 128,
                    "Tamanho maximo da senha.");
            maxLoginAttempts = cfg.getInt("maxLoginAttempts", "auth", 5, 1, 20,
                    "Tentativas de senha erradas antes de kickar o jogador.");
            // A value of 0 turns off the login timeout. The upper limit is ten minutes.
            loginTimeoutSeconds = cfg.getInt("loginTimeoutSeconds", "auth", 60, 0, 600,
                    "Segundos para logar antes de ser kickado. 0 = sem limite.");
            reminderIntervalSeconds = cfg.getInt("reminderIntervalSeconds", "auth", 5, 1, 60,
                    "Intervalo entre as mensagens lembrando o jogador de logar.");
            invulnerableWhileUnauthed = cfg.getBoolean("invulnerableWhileUnauthed", "auth", true,
                    "Deixa o jogador imune a dano enquanto nao logar.");
            blindWhileUnauthed = cfg.getBoolean("blindWhileUnauthed", "auth", true,
                    "Aplica cegueira enquanto nao logar (esconde o mundo/base).");
        } finally {
            // Runs even if a getter throws. The file is written only when a key was missing or
            // changed, which adds defaults and descriptions for new keys.
            if (cfg.hasChanged()) {
                cfg.save();
            }
        }
    }
}
