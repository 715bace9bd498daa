/*
 * Exercises AuthStorage directly on a temporary file, without a server, along with
 * PasswordHasher's hash and verify.
 */
package com.priritix.strongauth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The storage rules and the password hashes that the jobs rest on. */
public class AuthStorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadSkipsEntriesWithoutHashAndUnreadableFiles() throws IOException {
        // An entry is kept when it has a passwordHash, even an unreadable one, and dropped without
        // it. Lookups ignore case.
        File file = folder.newFile("accounts.json");
        Files.write(file.toPath(), "{\"Steve\": {\"passwordHash\": \"x\"}, \"Alex\": {\"name\": \"Alex\"}}"
                .getBytes(StandardCharsets.UTF_8));
        AuthStorage storage = new AuthStorage(file);
        storage.load();
        assertTrue(storage.isRegistered("STEVE"));
        assertFalse(storage.isRegistered("Alex"));

        // A cut-off file loads as no accounts. A later register does not overwrite it, so the
        // unreadable data stays on disk.
        Files.write(file.toPath(), "{\"Steve\": {\"passwordHash\": ".getBytes(StandardCharsets.UTF_8));
        storage.load();
        assertFalse(storage.isRegistered("Steve"));
        storage.register("Alex", "", "abc123", "127.0.0.1");
        assertEquals("{\"Steve\": {\"passwordHash\": ",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unregisterRemovesAndReportsWhetherTheAccountExisted() {
        AuthStorage storage = new AuthStorage(new File(folder.getRoot(), "accounts.json"));
        // unregister ignores case and returns false once the account is gone. Reloading from the
        // file shows the removal was saved.
        storage.register("Steve", "", "abc123", "127.0.0.1");
        assertTrue(storage.unregister("steve"));
        assertFalse(storage.unregister("Steve"));
        storage.load();
        assertFalse(storage.isRegistered("Steve"));
    }

    @Test
    public void passwordHashVerifiesOnlyTheRightPassword() {
        String hash = PasswordHasher.hash("abc123");
        assertTrue(PasswordHasher.verify("abc123", hash));
        assertFalse(PasswordHasher.verify("abc124", hash));
        // A fresh random salt per call makes two hashes of one password differ.
        assertNotEquals(hash, PasswordHasher.hash("abc123"));
        // Each unreadable form gives false rather than an exception. "abc123" splits into one
        // part. In the second, decoding z as Base64 fails. "pbkdf2$1$$" splits into two parts,
        // because split drops trailing empty strings. null fails inside split.
        for (String unreadable : new String[] {"abc123", "pbkdf2$x$y$z", "pbkdf2$1$$", null}) {
            assertFalse(unreadable, PasswordHasher.verify("abc123", unreadable));
        }
    }
}
