/*
 * Encrypts and decrypts strings with AES under a key derived from a password and salt, and passes
 * ciphertext around as single-line Base64 text. encrypt and decrypt both call deriveKey with the
 * given password and salt, so a round trip needs the same pair on both sides. Each method catches
 * every exception, logs it through AppLogger.logError and then returns null.
 */
package com.norralor.Record.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	public static String encrypt(String data, String pwd, String salt) {
		String result = null;
		try {
			// The salt bytes here and the plaintext bytes below use the platform default charset,
			// so decrypt must run with the same default charset to get the same key and text.
			SecretKey key = deriveKey(pwd.toCharArray(), salt.getBytes());
			byte[] encoded = key.getEncoded();
			SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] rawEncrypted = cipher.doFinal(data.getBytes());
			// NO_WRAP puts the output on one line, and decrypt decodes it with the same flag.
			result = Base64.encodeToString(rawEncrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			AppLogger.logError("debug", "Encryption_error=" + e.getMessage(), e);
		}
		return result;
	}
	
	// Derive a key from a password and salt
    public static SecretKey deriveKey (char[] password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // number of iterations
        int iterations = 1000;
        // create a key of 256 bits
        int outputKeyLength = 256;

        // PBKDF2 with HMAC-SHA1 runs 1000 iterations to produce 256 bits, and getEncoded of the
        // result is used directly as the raw AES key bytes.
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(password, salt, iterations, outputKeyLength);
        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
        return secretKey;
    }

	public static String decrypt(String cipherText, String pwd, String salt) {
		String result = null;
		try {

			SecretKey key = deriveKey(pwd.toCharArray(), salt.getBytes());
			byte[] encoded = key.getEncoded();
			SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE,keySpec);
			// An exception here, for example from invalid Base64 or a failed doFinal, leaves
			// result null.
			byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			// The bytes are decoded with the default charset, which mirrors getBytes in encrypt.
			result = new String(decrypted);
		} catch (Exception e) {
			AppLogger.logError("debug", "Decryption_error=" + e.getMessage(), e);
		}
		return result;
	}
}
