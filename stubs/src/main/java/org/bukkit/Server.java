// Stand-in for a Bukkit server, not the real one: loads plugins/*.jar, then reads console lines (README.md).
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	// The console holds every permission, and its messages are printed as they are.
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(description, server);
			server.plugins.add(plugin);
			plugin.onEnable();
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.run(line.trim().split("\\s+"));
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	private void run(String[] words) throws Exception {
		if (words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words[0].equals("kill")) {
			Player victim = player(words[1]);
			victim.killer = words.length > 2 ? player(words[2]) : null;
			String message = victim.killer == null ? victim.getName() + " died"
					: victim.getName() + " was slain by " + victim.killer.getName();
			PlayerDeathEvent event = new PlayerDeathEvent(victim, message);
			pluginManager.callEvent(event);
			if (event.getDeathMessage() != null) {
				System.out.println(event.getDeathMessage());
			}
		} else if (words.length > 1 && words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? console : player(words[0]);
			String label = words[1].substring(1).toLowerCase();
			String[] args = Arrays.copyOfRange(words, 2, words.length);
			for (JavaPlugin plugin : plugins) {
				Map<String, Object> command = plugin.getDescription().getCommands().get(label);
				if (command != null) {
					// Unlike Bukkit, which checks a permission declared for the command, matches
					// aliases and replaces <command> in the usage, this stub calls onCommand for
					// every sender, matches names only and prints the usage as written, or the
					// text null when none is set.
					if (!plugin.onCommand(sender, new Command(label), label, args)) {
						sender.sendMessage(String.valueOf(command.get("usage")));
					}
					return;
				}
			}
		}
	}
}
