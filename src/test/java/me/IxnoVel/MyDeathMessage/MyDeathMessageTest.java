/*
 * Runs the built plug-in end to end: each test copies its jar into a fresh plugins folder, starts
 * the stub server there as a child process, writes console lines to its stdin and checks the
 * printed output and the YAML files written. Each start allows one send, which ends with stop,
 * closes stdin and reads until the process ends.
 */
package me.IxnoVel.MyDeathMessage;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.rules.*;

/** Runs the stand-in server in a temporary folder with the packaged plug-in in its plugins/. */
public class MyDeathMessageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Bounds a test whose server never closes its output, which would otherwise block read
	 * indefinitely.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private Path config, messages;
	private Process server;
	private BufferedReader out;

	@Before
	public void setUp() throws IOException {
		Path plugins = folder.newFolder("plugins").toPath();
		// The jar must already be built; the plug-in creates its own folder, so config and
		// messages only name paths here.
		Files.copy(Path.of("target/MyDeathMessage.jar"), plugins.resolve("MyDeathMessage.jar"));
		config = plugins.resolve("MyDeathMessage/config.yml");
		messages = plugins.resolve("MyDeathMessage/messages.yml");
	}

	private void start() throws IOException {
		// The working directory is the temporary root, so the server's relative plugins folder is
		// the one made in setUp.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
				new File("stubs/target/server.jar").getAbsolutePath()).directory(folder.getRoot()).start();
		out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
	}

	// The output up to a line with the text, or to the end.
	private String read(String text) throws IOException {
		String lines = "", line;
		// The check comes before each read, so reading stops just after the line that holds the
		// text.
		while (!lines.contains(text) && (line = out.readLine()) != null) {
			lines += line + "\n";
		}
		return lines;
	}

	private String send(String... lines) throws IOException {
		PrintWriter in = new PrintWriter(server.getOutputStream());
		in.println(String.join("\n", lines) + "\nstop");
		in.close();
		// NUL is not expected in the output, so this reads on until the server exits and closes
		// it.
		return read("\0");
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartKeepsTheFiles() throws Exception {
		start();
		send();
		assertEquals("# MyDeathMessage by ExampleAuthor | Farb-Codes: http://goo.gl/7TPQ1\nMyDeathMessage:\n"
				+ "  MessageSystem: true\n  MessageColor: '&2'\n", Files.readString(config));
		String written = Files.readString(messages);
		assertTrue(written.startsWith("# MyDeathMessage by ExampleAuthor | Death-Messages\n"));
		// Six pieces mean five occurrences, as text follows the last one.
		assertEquals(6, written.split("has killed you!").length);

		Files.writeString(messages, written.replaceFirst("has killed you!", "edited"));
		start();
		assertTrue(send("op a", "a /mydm list").contains("[a] §21. edited\n"));
	}

	@Test
	public void mydmShowsPluginYml() throws Exception {
		start();
		assertTrue(send("op a", "a /mydm").contains(
				"[a] §9Version: 1.0\n[a] §9Developer: [ExampleAuthor]\n[a] §9Webseite: https://example.com\n"));
	}

	@Test
	public void mydmHelp() throws Exception {
		start();
		String output = send("op a", "a /mydm help", "console /mydm help");
		assertTrue(output.contains("[a] §7/mydm help\n[a] §7/mydm reload\n[a] §7/mydm list\n"));
		assertTrue(output.contains("\n§7/mydm help\n§7/mydm reload\n§7/mydm list\n"));
	}

	@Test
	public void reloadTakesEditsAndRewritesADeletedFile() throws Exception {
		start();
		// Waits until the plug-in has written its files, so the file exists to delete and the
		// edits below are not raced by its first save.
		read("Sucsessfully created messages.");
		Files.writeString(config, "MyDeathMessage:\n  MessageColor: '&4'\n");
		Files.delete(messages);
		String output = send("op a", "a /mydm reload", "a /mydm list");
		assertTrue(output.contains("[a] §aReload complete!\n"));
		assertTrue(output.contains("[a] §45. has killed you!\n") && Files.exists(messages));
	}

	@Test
	public void listShowsTheFiveMessagesInTheColour() throws Exception {
		start();
		String output = send("op a", "a /mydm list");
		for (int i = 1; i <= 5; i++) {
			assertTrue(output.contains("[a] §2" + i + ". has killed you!\n"));
		}
	}

	@Test
	public void killByAPlayerSendsTheVictimOneOfTheMessages() throws Exception {
		Files.createDirectories(messages.getParent());
		Files.writeString(messages, "MyDeathMessage:\n  Message: {1: one, 2: two, 3: three, 4: four, 5: five}\n");
		start();
		// There are 120 kills; if each picks one of the five messages at random, some message is
		// missing with a chance of about 5 × 0.8^120, near 1e-11.
		String output = send("kill v k\n".repeat(120));
		assertFalse(output.contains("slain") || output.contains("[k]"));
		for (String message : new String[] { "one", "two", "three", "four", "five" }) {
			assertTrue(output.contains("[v] §2k " + message + "\n"));
		}
		// 120 occurrences of [v] give 121 pieces, so the victim gets exactly one message per kill.
		assertEquals(121, output.split("\\[v]").length);
	}

	@Test
	public void noMessageWhenTheSystemIsOffOrNobodyKilled() throws Exception {
		start();
		String output = send("kill v\n".repeat(20));
		// Passing needs the death message cleared even without a killer, since the server prints
		// it whenever it is still set.
		assertFalse(output.contains("died") || output.contains("[v]"));
		Files.writeString(config, "MyDeathMessage:\n  MessageSystem: false\n  MessageColor: '&2'\n");
		start();
		output = send("kill v k\n".repeat(20));
		assertFalse(output.contains("slain") || output.contains("[v]"));
	}

	@Test
	public void usageForAPlayerWithoutPermissionOrAnUnknownArgument() throws Exception {
		start();
		assertTrue(send("b /mydm", "op a", "a /mydm foo")
				.contains("[b] /mydm [help|reload|list]\n[a] /mydm [help|reload|list]\n"));
	}

	@Test
	public void stopDisablesThePlugin() throws Exception {
		start();
		assertTrue(send().endsWith("[MyDeathMessage] Plugin disabled.\n"));
	}
}
