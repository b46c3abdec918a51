package com.prinonex.vertex;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Runs the stand-in server as its console does, with stubs/server.yml and Vertex loaded from target/classes. */
abstract class ServerTest {
    /**
     * Each test gets a fresh folder, so every test starts without Vertex's config.
     */
    @TempDir
    File run;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    /** Starts the server; returns what it printed. */
    String start() throws Exception {
        console = new Console(new File("stubs/server.yml"), new File("target/classes"), run, new PrintStream(out, true, "UTF-8"));
        return printed();
    }

    /** Types each line at the console; returns what the server printed for them. */
    String type(String... lines) {
        for (String line : lines) {
            console.line(line);
        }
        return printed();
    }

    String stop() {
        console.stop();
        return printed();
    }

    private String printed() {
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // The reset makes each call return only what was printed since the last one.
        out.reset();
        // Any SEVERE line fails the test, whichever call printed it.
        assertFalse(text.contains("[SEVERE]"), text);
        return text;
    }

    /** Replaces each pair's first text by its second in Vertex's config.yml (the jar's default until there is one). */
    void config(String... replacements) throws Exception {
        File file = new File(run, "plugins/Vertex/config.yml");
        // Called before start(), this edits a copy of the jar's default, which the plugin then
        // keeps.
        String text = new String(Files.readAllBytes((file.exists() ? file : new File("src/main/resources/config.yml")).toPath()), StandardCharsets.UTF_8);
        // Arguments go in pairs, and an odd count throws on the missing second. String.replace
        // changes every occurrence.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
