package dictionaryserver;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the dictionary download server, which can't be had here. It builds the SQLite file
 * DroidDictionary from the readable sample stubs/server/dictionary.sql (user_version 1, so the
 * app's SQLiteOpenHelper neither creates nor upgrades it), zips it as DroidDictionary.zip and
 * serves that over HTTP on 127.0.0.1. It runs inside the Robolectric host, whose SQLite writes
 * the file. The app is pointed at it through the system property dictionary.url.
 */
public class DictionaryServer {

    private final HttpServer server;
    private volatile int requests;

    public DictionaryServer() throws IOException {
        final byte[] zip = buildZip();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().endsWith("/DroidDictionary.zip");
                if (found) {
                    requests++;
                }
                exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.length : -1);
                try (OutputStream body = exchange.getResponseBody()) {
                    if (found) {
                        body.write(zip);
                    }
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/res/dictionary/DroidDictionary.zip";
    }

    /** How many times the zip was downloaded. */
    public int requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] buildZip() throws IOException {
        File db = File.createTempFile("DroidDictionary", ".db");
        db.delete();
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(db, null);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/server/dictionary.sql")), StandardCharsets.UTF_8);
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) {
                sqLiteDatabase.execSQL(statement);
            }
        }
        sqLiteDatabase.setVersion(1);
        sqLiteDatabase.close();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("DroidDictionary"));
            zip.write(Files.readAllBytes(db.toPath()));
            zip.closeEntry();
        }
        db.delete();
        return bytes.toByteArray();
    }
}
