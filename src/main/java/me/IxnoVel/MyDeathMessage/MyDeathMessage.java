/*
 * Registers the death listener when the plugin is enabled, then makes sure the two YAML files
 * under plugins/MyDeathMessage exist. If a file is missing it is written with defaults; if it is
 * present its values are read. Either way the values are cached in public fields: the on/off
 * switch, an ampersand color code and five message texts. The listener reads the color and
 * messages from these fields, so they hold values only after createConfig/loadConfig and
 * createMessages/loadMessages have run. The /mydm command shows plugin info or help, reloads both
 * files through the same create-or-load choice, or lists the five cached messages.
 */
package me.IxnoVel.MyDeathMessage;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MyDeathMessage extends JavaPlugin {

	/**
	 * Prefix for the enable and disable console lines; the other methods write the same text
	 * inline.
	 */
	String tag = "[MyDeathMessage]";

	private PlayerDeathListener pdl;
	/**
	 * Mirrors MyDeathMessage.MessageSystem from config.yml and is refreshed only by createConfig
	 * and loadConfig; the listener reads the key from disk itself.
	 */
	public boolean messageSystem;
	/**
	 * messageColor holds an ampersand code such as "&2" and is converted to a color when sent;
	 * message1 to message5 come from keys MyDeathMessage.Message.1 to .5 and are shown after the
	 * killer's name.
	 */
	public String messageColor, message1, message2, message3, message4, message5;

	@Override
	public void onDisable() {
		System.out.println(tag + " Plugin disabled.");
	}

	@Override
	public void onEnable() {
		System.out.println(tag + " Plugin enabled.");

		// Event
		registerEvent();

		// Config
		File configFile = new File("plugins/MyDeathMessage/config.yml");
		// A missing file writes defaults and reads them back, while an existing file is only read,
		// so values edited by the user survive a restart.
		if (!configFile.exists()) {
			createConfig();
		} else {
			loadConfig();
		}

		File msgFile = new File("plugins/MyDeathMessage/messages.yml");
		if (!msgFile.exists()) {
			createMessages();
		} else {
			loadMessages();
		}
	}

	public void createMessages() {
		File msgFile = new File("plugins/MyDeathMessage/messages.yml");
		// Loading a file that does not exist yields an empty configuration, which the set calls
		// fill with five identical default texts.
		FileConfiguration msgConfig = YamlConfiguration.loadConfiguration(msgFile);
		msgConfig.options().header("MyDeathMessage by ExampleAuthor | Death-Messages");
		msgConfig.set("MyDeathMessage.Message.1", "has killed you!");
		msgConfig.set("MyDeathMessage.Message.2", "has killed you!");
		msgConfig.set("MyDeathMessage.Message.3", "has killed you!");
		msgConfig.set("MyDeathMessage.Message.4", "has killed you!");
		msgConfig.set("MyDeathMessage.Message.5", "has killed you!");
		try {
			msgConfig.save(msgFile);
			System.out.println("[MyDeathMessage] Sucsessfully created messages.");
		} catch (IOException e) {
			System.out.println("[MyDeathMessage] Can't create messages.");
			System.out.println("[MyDeathMessage] Informations:");
			e.printStackTrace();
		}
		// The fields are read from the in-memory configuration, so they hold the defaults even
		// when the save above failed.
		message1 = msgConfig.getString("MyDeathMessage.Message.1");
		message2 = msgConfig.getString("MyDeathMessage.Message.2");
		message3 = msgConfig.getString("MyDeathMessage.Message.3");
		message4 = msgConfig.getString("MyDeathMessage.Message.4");
		message5 = msgConfig.getString("MyDeathMessage.Message.5");
	}

	public void loadMessages() {
		File msgFile = new File("plugins/MyDeathMessage/messages.yml");
		FileConfiguration msgConfig = YamlConfiguration.loadConfiguration(msgFile);
		// Bukkit's getString returns null for a key absent from an existing file, and string
		// concatenation later shows that as the text null.
		message1 = msgConfig.getString("MyDeathMessage.Message.1");
		message2 = msgConfig.getString("MyDeathMessage.Message.2");
		message3 = msgConfig.getString("MyDeathMessage.Message.3");
		message4 = msgConfig.getString("MyDeathMessage.Message.4");
		message5 = msgConfig.getString("MyDeathMessage.Message.5");
	}

	public void createConfig() {
		File configFile = new File("plugins/MyDeathMessage/config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.options().header("MyDeathMessage by ExampleAuthor | Farb-Codes: http://goo.gl/7TPQ1");
		config.set("MyDeathMessage.MessageSystem", true);
		config.set("MyDeathMessage.MessageColor", "&2");
		try {
			config.save(configFile);
			System.out.println("[MyDeathMessage] Sucsessfully created config.");
		} catch (IOException e) {
			System.out.println("[MyDeathMessage] Can't create config.");
			System.out.println("[MyDeathMessage] Informations:");
			e.printStackTrace();
		}
		// getBoolean yields false for an absent key, which turns the death messages off.
		messageSystem = config.getBoolean("MyDeathMessage.MessageSystem");
		messageColor = config.getString("MyDeathMessage.MessageColor");
	}

	public void loadConfig() {
		File configFile = new File("plugins/MyDeathMessage/config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		messageSystem = config.getBoolean("MyDeathMessage.MessageSystem");
		messageColor = config.getString("MyDeathMessage.MessageColor");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		PluginDescriptionFile descFile = this.getDescription();
		if (cmd.getName().equalsIgnoreCase("mydm")) {
			// A bare /mydm needs mydm.use and prints version, authors and website from the plugin
			// description; any unmatched case falls through to return false, which makes Bukkit
			// show the command's usage.
			if (sender.hasPermission("mydm.use") && args.length == 0) {
				sender.sendMessage(ChatColor.GOLD + "*** MyDeathMessage ***");
				sender.sendMessage(ChatColor.BLUE + "Version: " + descFile.getVersion());
				sender.sendMessage(ChatColor.BLUE + "Developer: " + descFile.getAuthors());
				sender.sendMessage(ChatColor.BLUE + "Webseite: " + descFile.getWebsite());
				sender.sendMessage(ChatColor.GOLD + "*** Thank you ***");
				return true;
			} else if (args.length > 0 && args[0].equalsIgnoreCase("help") && sender.hasPermission("mydm.help")) {
				sender.sendMessage(ChatColor.GOLD + "*** MyDeathMessage - Help ***");
				sender.sendMessage(ChatColor.GRAY + "/mydm help");
				sender.sendMessage(ChatColor.GRAY + "/mydm reload");
				sender.sendMessage(ChatColor.GRAY + "/mydm list");
				return true;
			} else if (args.length > 0 && args[0].equalsIgnoreCase("reload") && sender.hasPermission("mydm.reload")) {

				// Repeats the create-or-load choice from onEnable, so a deleted file is
				// regenerated with defaults.
				File configFile = new File("plugins/MyDeathMessage/config.yml");
				if (!configFile.exists()) {
					createConfig();
				} else {
					loadConfig();
				}

				File msgFile = new File("plugins/MyDeathMessage/messages.yml");
				if (!msgFile.exists()) {
					createMessages();
				} else {
					loadMessages();
				}
				sender.sendMessage(ChatColor.GREEN + "Reload complete!");
				return true;
			} else if (args.length > 0 && args[0].equalsIgnoreCase("list") && sender.hasPermission("mydm.list")) {
				File configFile = new File("plugins/MyDeathMessage/config.yml");
				YamlConfiguration.loadConfiguration(configFile);
				sender.sendMessage(ChatColor.GOLD + "*** MyDeathMessage - List ***");
				// replaceAll turns every & into the section sign Minecraft uses for colors, so
				// "&2" becomes "§2", dark green; the cached texts are listed, so edits to
				// messages.yml appear only after a reload.
				sender.sendMessage(messageColor.replaceAll("&", "§") + "1. " + message1);
				sender.sendMessage(messageColor.replaceAll("&", "§") + "2. " + message2);
				sender.sendMessage(messageColor.replaceAll("&", "§") + "3. " + message3);
				sender.sendMessage(messageColor.replaceAll("&", "§") + "4. " + message4);
				sender.sendMessage(messageColor.replaceAll("&", "§") + "5. " + message5);
				return true;
			}
		}
		return false;
	}

	// Listener
	private void registerEvent() {
		// The listener's constructor registers it with the plugin manager, so creating it is
		// enough to receive events.
		pdl = new PlayerDeathListener(this);
	}
}
