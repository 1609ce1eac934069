package com.example.adrian.learnlanguages.database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/**
 * Run by the build, not by the app: turns the SQL file into the data.db asset that
 * TranslationDatabase unpacks, a zip holding data.db, encrypted under the same key. Needs a SQLite
 * JDBC driver on the class path. Arguments: the SQL file and the asset to write.
 */
public class DataAssetBuilder {
    public static void main(String[] args) throws Exception {
        File database = File.createTempFile("data", ".db");
        database.delete();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
             Statement statement = connection.createStatement()) {
            String sql = new String(Files.readAllBytes(new File(args[0]).toPath()), "UTF-8");
            for (String command : sql.split(";\\s*\\n"))
                if (command.trim().length() > 0)
                    statement.executeUpdate(command);
        }

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("data.db"));
            zip.write(Files.readAllBytes(database.toPath()));
            zip.closeEntry();
        }
        database.delete();

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE,
                TranslationDatabase.createSecretKey(AppConfig.buildKey() + TranslationDatabase.buildKeyString("DSAFSA")));
        File asset = new File(args[1]);
        asset.getParentFile().mkdirs();
        try (FileOutputStream output = new FileOutputStream(asset)) {
            output.write(cipher.doFinal(zipped.toByteArray()));
        }
    }
}
