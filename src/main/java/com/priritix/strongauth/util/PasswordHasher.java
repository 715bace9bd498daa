package com.priritix.strongauth.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Gera e confere os hashes das senhas (PBKDF2 do proprio Java, com sal aleatorio).
 * Formato guardado: "pbkdf2$iteracoes$sal$hash", sal e hash em Base64.
 */
public final class PasswordHasher {

    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final String PREFIX = "pbkdf2";
    private static final int ITERATIONS = 100000;
    private static final int SALT_BYTES = 16;
    private static final int KEY_BITS = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordHasher() {}

    public static String hash(String password) {
        // A new salt per hash, so equal passwords never give equal hashes.
        byte[] salt = new byte[SALT_BYTES];
        RANDOM.nextBytes(salt);
        byte[] key = derive(password, salt, ITERATIONS, KEY_BITS);
        // Standard Base64 never emits '$', so the four fields always split back apart in verify.
        return PREFIX + "$" + ITERATIONS + "$" + Base64.getEncoder().encodeToString(salt)
                + "$" + Base64.getEncoder().encodeToString(key);
    }

    /** Retorna false tambem quando o hash guardado nao pode ser lido. */
    public static boolean verify(String password, String hash) {
        try {
            // split drops trailing empty fields, so "pbkdf2$1$$" gives two parts and fails the
            // length check.
            String[] parts = hash.split("\\$");
            if (parts.length != 4 || !PREFIX.equals(parts[0])) {
                return false;
            }
            // Iterations and key length are read from the stored string, so old hashes still
            // verify if the settings above change.
            byte[] expected = Base64.getDecoder().decode(parts[3]);
            byte[] salt = Base64.getDecoder().decode(parts[2]);
            // The key length follows the stored hash: 32 decoded bytes give 256 bits, matching
            // KEY_BITS.
            byte[] actual = derive(password, salt, Integer.parseInt(parts[1]), expected.length * 8);
            // Constant-time comparison.
            return MessageDigest.isEqual(expected, actual);
        } catch (RuntimeException e) {
            // This also covers a null hash, bad Base64, a non-numeric count, PBEKeySpec rejecting
            // an empty salt or a count below 1, and the IllegalStateException from derive.
            return false;
        }
    }

    private static byte[] derive(String password, byte[] salt, int iterations, int bits) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, bits);
            return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
