package me.soltavex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.Console;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts this part's plugin, from its plugin.yml, on the stand-in server in a fresh folder, and acts
 * through the console's lines as Steve or the console would.
 */
abstract class ShopServer {
    @TempDir
    File folder;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Console console;

    /** Starts the server (again) in this test's folder; gives what the start printed and logged. */
    String start(boolean vault) throws Exception {
        printed.reset();
        PrintStream out = new PrintStream(printed, true, "UTF-8");
        console = new Console(folder, new File("target/classes"), vault, out, out);
        return printed.toString(StandardCharsets.UTF_8);
    }

    String start() throws Exception {
        return start(true);
    }

    String restart() throws Exception {
        run("stop");
        return start();
    }

    /** Runs the lines; gives what they printed: messages, replies and the log. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            console.line(line);
        }
        String out = printed.toString(StandardCharsets.UTF_8);
        assertFalse(out.contains("SEVERE") || out.contains("Cannot do"), out);
        return out;
    }

    File file(String name) {
        return new File(folder, "plugins/Shop/" + name);
    }

    YamlConfiguration yml(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    void edit(String name, String path, Object value) throws IOException {
        YamlConfiguration cfg = yml(name);
        cfg.set(path, value);
        cfg.save(file(name));
    }

    static void says(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), "expected \"" + text + "\" in:\n" + out);
        }
    }

    static void saysNot(String out, String... texts) {
        for (String text : texts) {
            assertFalse(out.contains(text), "did not expect \"" + text + "\" in:\n" + out);
        }
    }
}
