/*
 * Static helpers that move data between files, strings, byte arrays and Java-serialized objects,
 * and can pass file contents through CryptoUtils. All writers end in the byte-array writeToFile
 * and all readers start from readBytesFromFile, with serialize and deserialize converting objects.
 * The encrypt and decrypt helpers run CryptoUtils from the given file into a scratch file, then
 * either copy the result back over the file or return it. They then overwrite the scratch file and
 * delete it. The static mesages flag switches console progress lines on for reads and writes.
 */
package com.melvevan.Gooblet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;

public class RW {

    //ENCRYPTION

    public static boolean mesages = false;

    public static void writeToFile(File file, Object object) throws IOException {
        writeToFile(file, serialize(object));
    }

    public static void writeToFile(File file, String content) throws IOException {
        // getBytes uses the platform default charset, and readStringFromFile decodes with the same
        // default, so text round-trips only while that default stays the same.
        writeToFile(file, content.getBytes());
    }

    /**
     * FileOutputStream opens in truncate mode, so any earlier content is replaced, not appended;
     * the close in finally still runs when write throws.
     */
    public static void writeToFile(File file, byte[] bytes) throws IOException {
        FileOutputStream fop = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fop = new FileOutputStream(file);
            fop.write(bytes);
            fop.flush();
            fop.close();
            if (mesages) System.out.println("Writing to file is done");
        } finally {
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The whole source is loaded into memory first, then the destination is truncated and
     * rewritten with it.
     */
    public static void copyBytes(File sourceFile, File destinationFile) throws IOException {
        writeToFile(destinationFile, readBytesFromFile(sourceFile));
    }

    public static byte[] readBytesFromFile(File file) throws IOException {
        FileInputStream fis = null;
        byte[] fileData = null;
        try {
            fis = new FileInputStream(file);
            if (mesages) System.out.println("Total file size to read (in bytes) : " + fis.available());
            // For a local file, available() reports the remaining byte count, so the buffer is
            // sized to hold the whole file; an empty file gives a zero-length array.
            fileData = new byte[fis.available()];
            fis.read(fileData);
            fis.close();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileData;
    }

    public static String readStringFromFile(File file) throws IOException {
        byte[] bytes = readBytesFromFile(file);
        return new String(bytes);
    }

    public static Object readObjectFromFile(File file) throws IOException {
        return deserialize(readBytesFromFile(file));
    }

    public static void writeToFileAndEncrypt(File file, File tempFile, String string, String key) throws CryptoException, NoSuchAlgorithmException, IOException {
        // The text is first written unencrypted, then encryptFile replaces the file's content in
        // place, using tempFile as scratch space.
        writeToFile(file, string);
        encryptFile(file, tempFile, key);
    }

    public static void writeToFileAndEncrypt(File file, File tempFile, Object object, String key) throws CryptoException, NoSuchAlgorithmException, IOException {
        writeToFile(file, serialize(object));
        encryptFile(file, tempFile, key);
    }

    public static void writeToFileAndEncrypt(File file, File tempFile, byte[] bytes, String key) throws CryptoException, NoSuchAlgorithmException, IOException {
        writeToFile(file, bytes);
        encryptFile(file, tempFile, key);
    }

    /**
     * Decryption happens in place, so afterwards the file on disk holds the plain content, unlike
     * readDencryptionStringOnly, which leaves the file encrypted.
     */
    public static String dencryptFileAndRead(File file, File tempFile, String key) throws IOException, CryptoException, NoSuchAlgorithmException {
        dencryptFile(file, tempFile, key);
        return readStringFromFile(file);
    }

    /**
     * CryptoUtils must finish writing tempFile before copyBytes reads it back over file; the order
     * of these steps is what makes the replacement in place work.
     */
    public static void encryptFile(File file, File tempFile, String key) throws CryptoException, NoSuchAlgorithmException, IOException {
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }
        CryptoUtils.encrypt(key, file, tempFile);
        copyBytes(tempFile, file);
        writeToFile(tempFile, " ");
        tempFile.delete();
    }

    public static void dencryptFile(File file, File tempFile, String key) throws IOException, CryptoException, NoSuchAlgorithmException {
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }
        CryptoUtils.decrypt(key, file, tempFile);
        copyBytes(tempFile, file);
        writeToFile(tempFile, " ");
        tempFile.delete();
    }

    /**
     * Only tempFile receives the decrypted bytes, so the source file stays encrypted and the plain
     * result exists only in the returned array.
     */
    public static byte[] readDencryptionBytesOnly(File file, File tempFile, String key) throws IOException, CryptoException, NoSuchAlgorithmException {
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }
        CryptoUtils.decrypt(key, file, tempFile);
        byte[] result = readBytesFromFile(tempFile);
        writeToFile(tempFile, " ");
        tempFile.delete();
        return result;
    }

    public static String readDencryptionStringOnly(File file, File tempFile, String key) throws IOException, CryptoException, NoSuchAlgorithmException {
        byte[] result = readDencryptionBytesOnly(file, tempFile, key);
        return new String(result);
    }

    public static Object readDencryptionObjectOnly(File file, File tempFile, String key) throws IOException, CryptoException, NoSuchAlgorithmException {
        return deserialize(readDencryptionBytesOnly(file, tempFile, key));
    }

    //SERIALIZE

    public static byte[] serialize(Object obj) throws IOException {
        // This uses standard Java serialization, so the bytes include the stream header and can be
        // read back only through ObjectInputStream, as deserialize does.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        os.flush();
        os.close();
        return out.toByteArray();
    }

    /**
     * A ClassNotFoundException, thrown when the stream names a class not on the classpath, is
     * wrapped in IOException so callers handle one checked type.
     */
    public static Object deserialize(byte[] data) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        Object obj = null;
        try {
            obj = is.readObject();
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
        is.close();
        return obj;
    }
}
