package com.melvevan.Gooblet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a whole file, runs it through one AES cipher and writes the result to another file.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES";
    private static final String ALGORITHM = "AES";

    /**
     * Encrypts/Decrypts a file.
     *
     * @param key  The key used to encrypt/decrypt the file. Its bytes are used directly as the AES key.
     * @param mode You can only put Cipher.DECRYPT_MODE or Cipher.ENCRYPT_MODE.
     * @param fileIn    File to encrypt/decrypt.
     * @param fileOut   File the result is written to.
     */
    private static void doCrypto(int mode, String key, File fileIn, File fileOut)
            throws CryptoException,  NoSuchAlgorithmException {

        try {
            // getBytes() uses the default charset, UTF-8 on Android. AES needs 16, 24 or 32 key
            // bytes, so a 16-character ASCII key gives AES-128. Other lengths fail with
            // InvalidKeyException, which is wrapped below.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM); // secret key setter
            // Encrypt and decrypt must use the same transformation string, or stored files can't
            // be read back.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, secretKey);

            // The whole file is held in memory, and the int cast limits it to under 2 GB.
            byte[] inputBytes = new byte[(int) fileIn.length()];
            try (FileInputStream inputReader = new FileInputStream(fileIn)) { // file input setter
                inputReader.read(inputBytes);
            }

            byte[] outputBytes = cipher.doFinal(inputBytes);
            // fileOut is opened only after doFinal succeeds, so a failed decrypt leaves an
            // existing output file untouched.
            try (FileOutputStream outputWriter = new FileOutputStream(fileOut)) { //file output setter
                outputWriter.write(outputBytes);
            }

        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException
                | BadPaddingException | IllegalBlockSizeException | IOException ex) {
            // Each listed checked failure reaches callers as CryptoException, with the original as
            // its cause.
            throw new CryptoException("Error encrypting/decrypting file", ex);
        }
    }


    public static void encrypt(String key, File fileIn, File fileOut)
            throws CryptoException,  NoSuchAlgorithmException {
        doCrypto(Cipher.ENCRYPT_MODE, key, fileIn, fileOut);
    }

    public static void decrypt(String key, File fileIn, File fileOut)
            throws CryptoException,  NoSuchAlgorithmException {
        doCrypto(Cipher.DECRYPT_MODE, key, fileIn, fileOut);
    }


}
