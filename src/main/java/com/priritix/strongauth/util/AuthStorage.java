/*
 * Keeps player accounts in a concurrent map keyed by lowercase name, loaded from and written back
 * to one JSON file. load replaces the map contents with the file's entries, and a read or parse
 * failure sets a flag that makes every later saveNow return without writing until a load runs
 * cleanly. register, touchLogin and unregister change the map and then call saveNow, which writes
 * the whole map to a ".tmp" sibling, deletes the old file and renames the temp into place.
 * Passwords are stored as PasswordHasher.hash output and checked through PasswordHasher.verify.
 */
package com.priritix.strongauth.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Armazena as contas em um arquivo JSON.
 * Thread-safe e salva no disco imediatamente em toda alteracao, exceto quando o arquivo
 * existente nao pode ser lido.
 */
public class AuthStorage {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File file;
    /**
     * Keys are lowercased names, so "Steve" and "steve" share one account, while Account.name
     * keeps the spelling given at registration; the concurrent map lets the unsynchronized lookups
     * run alongside synchronized load and saveNow.
     */
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** Set when the file exists but could not be read, so saveNow does not overwrite it. */
    private boolean readFailed;

    public AuthStorage(File file) {
        this.file = file;
    }

    /** Uma conta registrada. */
    public static class Account {
        public String name;
        public String uuid;
        public String passwordHash;
        public long registeredAt;
        public long lastLoginAt;
        public String lastIp;
    }

    /** Carrega o arquivo JSON para memoria. */
    public synchronized void load() {
        accounts.clear();
        readFailed = false;
        if (file == null || !file.exists()) {
            return;
        }
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), UTF8);
            Map<String, Account> loaded =
                    GSON.fromJson(reader, new TypeToken<HashMap<String, Account>>() {}.getType());
            if (loaded != null) {
                for (Map.Entry<String, Account> e : loaded.entrySet()) {
                    // Entries with no passwordHash are dropped, so every loaded account has a hash
                    // to hand to verify.
                    if (e.getValue() == null || e.getValue().passwordHash == null) {
                        continue;
                    }
                    // Two JSON keys differing only in case collapse into one entry here, and
                    // whichever comes later in iteration order wins.
                    accounts.put(e.getKey().toLowerCase(), e.getValue());
                }
            }
        } catch (Exception e) {
            // A read or parse failure is logged and keeps saveNow from overwriting the file, so
            // its accounts are not lost.
            readFailed = true;
            System.err.println("[StrongAuth] Erro lendo accounts.json: " + e.getMessage());
        } finally {
            close(reader);
        }
    }

    /** Salva no disco imediatamente. Chame depois de fazer alguma alteracao. */
    public synchronized void saveNow() {
        if (file == null) {
            return;
        }
        if (readFailed) {
            System.err.println("[StrongAuth] accounts.json ilegivel; nao foi sobrescrito");
            return;
        }
        Writer writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                System.err.println("[StrongAuth] Nao consegui criar a pasta " + parent);
            }
            // Serializing into a temporary file first means an error while writing leaves the
            // existing accounts.json untouched.
            File tmp = new File(file.getAbsolutePath() + ".tmp");
            writer = new OutputStreamWriter(new FileOutputStream(tmp), UTF8);
            // A HashMap snapshot of the accounts at this moment is serialized, not the live
            // concurrent map.
            GSON.toJson(new HashMap<String, Account>(accounts), writer);
            writer.flush();
            close(writer);
            writer = null;

            // The old file is removed first because File.renameTo can fail onto an existing target
            // on some platforms; if the rename still fails, the new data remains only in the .tmp
            // file.
            if (file.exists() && !file.delete()) {
                System.err.println("[StrongAuth] Nao consegui substituir accounts.json");
            }
            if (!tmp.renameTo(file)) {
                System.err.println("[StrongAuth] Falha ao renomear accounts.json.tmp");
            }
        } catch (IOException e) {
            System.err.println("[StrongAuth] Erro salvando accounts.json: " + e.getMessage());
        } finally {
            close(writer);
        }
    }

    public boolean isRegistered(String playerName) {
        return accounts.containsKey(playerName.toLowerCase());
    }

    public Account get(String playerName) {
        return accounts.get(playerName.toLowerCase());
    }

    public void register(String playerName, String uuid, String password, String ip) {
        Account acc = new Account();
        acc.name = playerName;
        acc.uuid = uuid;
        acc.passwordHash = PasswordHasher.hash(password);
        acc.registeredAt = System.currentTimeMillis();
        // A new account counts as logged in at registration, so lastLoginAt starts equal to
        // registeredAt.
        acc.lastLoginAt = acc.registeredAt;
        acc.lastIp = ip;
        accounts.put(playerName.toLowerCase(), acc);
        saveNow();
    }

    public boolean checkPassword(String playerName, String password) {
        Account acc = get(playerName);
        return acc != null && PasswordHasher.verify(password, acc.passwordHash);
    }

    /**
     * An unknown name is ignored and nothing is written to disk.
     */
    public void touchLogin(String playerName, String ip) {
        Account acc = get(playerName);
        if (acc != null) {
            acc.lastLoginAt = System.currentTimeMillis();
            acc.lastIp = ip;
            saveNow();
        }
    }

    /** Remove o cadastro, permitindo registrar de novo. Retorna true se existia. */
    public boolean unregister(String playerName) {
        boolean removed = accounts.remove(playerName.toLowerCase()) != null;
        if (removed) {
            saveNow();
        }
        return removed;
    }

    /**
     * Close errors are swallowed so a failing close in a finally block cannot throw out of load or
     * saveNow or hide the earlier outcome.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
