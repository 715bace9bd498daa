/*
 * Drives the mod end to end through StandInServer. Each test empties the strongauth and config
 * folders, starts a server (which runs the mod's pre-init and server start), feeds it typed lines
 * and checks what the stubs print to the captured standard output. Config changes go through
 * restartWithConfig, which stops the server and builds a new one, so the mod rereads the file and
 * AuthConfig's static fields. Stopping also writes the accounts to disk, as the last test shows.
 */
package com.priritix.strongauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priritix.strongauth.util.AuthConfig;
import com.priritix.strongauth.util.AuthStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each job of the mod, through StrongAuth as the stand-in server starts it and plays lines. */
public class StrongAuthTest {

    /**
     * The server's pre-init writes this file with defaults when it is absent, as the first test
     * checks.
     */
    private static final String CONFIG = "config/strongauth.cfg";
    /**
     * Collects everything the stubs print, since they report actions, kicks and chat only through
     * System.out.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private StandInServer server;

    @Before
    public void setUp() {
        // A missing folder makes listFiles return null, hence the empty-array fallback. Only files
        // directly inside each folder are deleted, so every test starts with no accounts and a
        // fresh default config.
        for (String dir : new String[] {"strongauth", "config"}) {
            File[] files = new File(dir).listFiles();
            for (File f : files == null ? new File[0] : files) {
                f.delete();
            }
        }
        stdout = System.out;
        // Redirected before the server is built, so its start-up output is captured too. The
        // autoflush flag makes each println land in the buffer at once.
        System.setOut(new PrintStream(out, true));
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        // Stopping runs the mod's server-stopping handler, which saves accounts. Standard output
        // is restored afterwards so later tests print normally.
        server.stop();
        System.setOut(stdout);
    }

    /** Plays the lines and returns what they printed. */
    private String run(String... lines) {
        // Reset first, so the result holds only what these lines printed and not earlier output.
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** Edits the config file, then starts a new server that reads it. */
    private void restartWithConfig(String from, String to) throws IOException {
        // The replacement is plain text, so from must match the file exactly, for example
        // "minPasswordLength=5".
        Files.write(Paths.get(CONFIG), read(CONFIG).replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The old server stops before the new one is built, so its accounts are saved and the new
        // pre-init reads the edited file.
        server.stop();
        server = new StandInServer();
    }

    @Test
    public void configIsWrittenWithDefaultsAndUserValuesAreUsed() throws IOException {
        String cfg = read(CONFIG);
        // No line has been played yet, so the constructor's pre-init must have written these
        // defaults.
        assertTrue(cfg.contains("auth.minPasswordLength=5") && cfg.contains("auth.maxLoginAttempts=5")
                && cfg.contains("auth.blindWhileUnauthed=true"));
        assertEquals(60, AuthConfig.loginTimeoutSeconds);
        // Lowering the minimum to 3 is what lets the three-letter password abc register below.
        restartWithConfig("minPasswordLength=5", "minPasswordLength=3");
        restartWithConfig("blindWhileUnauthed=true", "blindWhileUnauthed=false");
        assertFalse(AuthConfig.blindWhileUnauthed);
        String o = run("join Steve", "tick", "Steve /register abc abc");
        // With blindWhileUnauthed false, the first tick applies no effect 15, which the Potion
        // stub names as blindness.
        assertFalse(o.contains("effect 15"));
        assertTrue(o.contains("Conta criada com sucesso!"));
    }

    @Test
    public void joinWelcomesAndKeepsPlayerInvulnerableUntilLogin() {
        assertTrue(run("join Steve").contains("/register <senha> <senha>\u00a7e para criar sua conta."));
        EntityPlayerMP steve = server.player("Steve");
        // Joining without a login sets the damage-disabled flag.
        assertTrue(steve.field_71075_bZ.field_75102_a);
        run("Steve quit", "join Steve");
        // Quitting clears the flag on the old entity. The rejoin builds a new EntityPlayerMP, so
        // steve still refers to the one that left.
        assertFalse(steve.field_71075_bZ.field_75102_a);
        // Register also logs the player in, so the next join is the first one that finds an
        // account.
        run("Steve /register abc123 abc123", "Steve quit");
        assertTrue(run("join Steve").contains("/login <senha>\u00a7e para entrar."));
        assertTrue(server.player("Steve").field_71075_bZ.field_75102_a);
        // Login clears the flag and sends the abilities to the client, which the stub prints.
        assertTrue(run("Steve /login abc123").contains("Steve abilities: invulnerable=false"));
        assertFalse(server.player("Steve").field_71075_bZ.field_75102_a);
    }

    @Test
    public void registerStoresOnlyAHashAndRefusesBadInput() throws IOException {
        // Afterwards Alex has an account but is not logged in, because he rejoined. Bob is
        // registered and logged in, and Steve has no account. /reg is an alias of /register.
        run("join Steve", "join Alex", "Alex /reg abc123 abc123", "Alex quit", "join Alex", "join Bob",
                "Bob /reg abc123 abc123");
        // Each row pairs a line with a fragment of the refusal it must print: a missing second
        // password, a mismatch, 4 characters against the default minimum of 5, 33 characters, the
        // nick in another case, an existing account, a logged-in player and the console.
        String[][] refusals = {
            {"Steve /register abc123", "Uso: "},
            {"Steve /register abc123 abc124", "As senhas nao sao iguais."},
            {"Steve /register abcd abcd", "pelo menos 5 caracteres."},
            {"Steve /register abcdefghijklmnopqrstuvwxyz0123456 abcdefghijklmnopqrstuvwxyz0123456",
                "muito longa"},
            {"Steve /register sTeVe sTeVe", "igual ao seu nick."},
            {"Alex /register abc124 abc124", "Esse nome ja tem conta."},
            {"Bob /register abc124 abc124", "Voce ja esta logado."},
            {"console /register abc124 abc124", "Somente jogadores podem usar /register."},
        };
        for (String[] refusal : refusals) {
            assertTrue(refusal[0], run(refusal[0]).contains(refusal[1]));
        }
        // None of the refusals changed storage: Steve has no account and Alex's password is still
        // abc123.
        assertFalse(AuthManager.storage().isRegistered("Steve"));
        assertFalse(AuthManager.storage().checkPassword("Alex", "abc124"));

        // Register logs the player in, so chat passes straight after it.
        String o = run("Steve /register abc123 abc123", "Steve say oi");
        assertTrue(o.contains("Conta criada com sucesso!") && o.contains("<Steve> oi"));
        // The file is read before the server stops, so register itself must save it.
        String json = read("strongauth/accounts.json");
        assertTrue(json.contains("\"name\": \"Steve\"") && json.contains("pbkdf2$"));
        assertFalse(json.contains("abc123"));
    }

    @Test
    public void loginChecksPasswordCountsTriesAndKicks() {
        // Login is refused before any account exists.
        assertTrue(run("join Steve", "Steve /login abc123").contains("Voce ainda nao tem conta."));
        run("Steve /register abc123 abc123", "Steve quit", "join Steve");
        assertTrue(run("Steve /login").contains("Uso: "));
        // With the default maxLoginAttempts of 5, one failure leaves 4. /l is an alias of /login.
        assertTrue(run("Steve /l errada").contains("Senha incorreta. Tentativas restantes: 4"));
        assertTrue(run("Steve /l abc123").contains("Login efetuado! Bom jogo, Steve."));
        AuthStorage.Account account = AuthManager.storage().get("Steve");
        // The timestamps come from the register and the later login. The IP is the address
        // StandInServer gives every join, without the port.
        assertTrue(account.lastLoginAt > account.registeredAt);
        assertEquals("127.0.0.1", account.lastIp);

        run("Steve quit", "join Steve");
        // After the rejoin, four wrong tries leave 1 of 5 and no kick, so the count starts fresh
        // for the new session.
        String o = run("Steve /l a", "Steve /l b", "Steve /l c", "Steve /l d");
        assertTrue(o.contains("Tentativas restantes: 1") && !o.contains("kicked"));
        o = run("Steve /l e");
        // The fifth failure kicks, and the kick runs the server's disconnect, which prints the
        // left line.
        assertTrue(o.contains("Steve kicked: Senha incorreta muitas vezes.") && o.contains("Steve left"));
    }

    @Test
    public void tickFreezesRemindsAndTimesOut() throws IOException {
        // Steve joins at 10 70 -5, moves two blocks away and opens a chest. The first tick must
        // put him back, close the screen and apply effect 15.
        String o = run("join Steve 10 70 -5", "Steve move 12 70 -5", "Steve open", "tick");
        assertTrue(o.contains("Steve teleported to 10.0 70.0 -5.0"));
        assertTrue(o.contains("Steve screen closed"));
        assertTrue(o.contains("Steve gets effect 15"));
        // No reminder appears on the first tick.
        assertFalse(o.contains("Use "));
        // The reminder appears by tick 100, which is 1 + 99.
        assertTrue(run("tick 99").contains("[Steve] \u00a7eUse \u00a7f/register <senha> <senha>"));
        // With loginTimeoutSeconds at 60, 1 + 99 + 1100 = 1200 ticks (60 seconds at 20 ticks a
        // second) pass without a kick, and tick 1201 kicks.
        assertFalse(run("tick 1100").contains("kicked"));
        assertTrue(run("tick").contains("Steve kicked: Tempo esgotado para fazer login."));

        // A timeout of 0 turns the kick off: 2000 ticks pass without one.
        restartWithConfig("loginTimeoutSeconds=60", "loginTimeoutSeconds=0");
        assertFalse(run("join Steve", "tick 2000").contains("kicked"));
    }

    @Test
    public void chatIsBlockedUntilLogin() {
        // Chat from a player who has not logged in is cancelled, so the line is never echoed.
        assertFalse(run("join Steve", "Steve say oi").contains("<Steve> oi"));
        assertTrue(run("Steve /register abc123 abc123", "Steve say oi").contains("<Steve> oi"));
    }

    @Test
    public void otherCommandsAreBlockedUntilLoginButNotForTheConsole() {
        // The host's /list is blocked for Steve before login but runs for the console, whose list
        // already includes Steve.
        String o = run("join Steve", "Steve /list", "console /list");
        assertFalse(o.contains("[Steve] Online"));
        assertTrue(o.contains("[console] Online: [Steve]"));
        assertTrue(run("Steve /reg abc123 abc123", "Steve /list").contains("[Steve] Online: [Steve]"));
    }

    @Test
    public void actionsAreCancelledUntilLogin() {
        // Alex logs in so that "hit Alex" tests Steve as the attacker, with Alex as the hurt
        // player.
        run("join Steve", "join Alex", "Alex /reg abc123 abc123");
        String[] actions = {"break", "place", "multiplace", "interact", "use", "attack", "attacked",
            "hurt", "pickup", "drops", "bucket", "hit Alex"};
        for (String action : actions) {
            // Every action posts a cancellable event, and each must come back cancelled while
            // Steve is not logged in.
            assertTrue(action, run("Steve " + action).contains(": cancelled"));
        }
        // StandInServer removes the stack before posting the toss. Cancelling must put it back, so
        // the inventory still holds 1.
        assertTrue(run("Steve toss").contains("toss: cancelled, inventory holds 1 item(s)"));
        run("Steve /reg abc123 abc123");
        for (String action : actions) {
            assertTrue(action, run("Steve " + action).contains(": allowed"));
        }
        // Once the toss is allowed, the stack stays out, leaving 0.
        assertTrue(run("Steve toss").contains("toss: allowed, inventory holds 0 item(s)"));
    }

    @Test
    public void quitDropsSessionStopSavesAndRestartLoads() {
        run("join Steve", "Steve /reg abc123 abc123");
        EntityPlayerMP steve = server.player("Steve");
        run("Steve quit");
        // Quitting drops the player's session.
        assertNull(AuthManager.session(steve));
        File accounts = new File("strongauth/accounts.json");
        // Deleting the file and then stopping shows that stop writes the accounts again.
        assertTrue(accounts.delete());
        server.stop();
        assertTrue(accounts.exists());

        server = new StandInServer();
        // A new server loads the file, and names match in any case: STEVE logs in with Steve's
        // password, and the message uses the name as joined.
        assertTrue(run("join STEVE", "STEVE /login abc123").contains("Login efetuado! Bom jogo, STEVE."));
        assertFalse(server.player("STEVE").field_71075_bZ.field_75102_a);
    }
}
