/*
 * Replaces the server's death broadcast. When the config switch is on and a player did the
 * killing, one of the plugin's five cached messages is picked at random and sent privately to the
 * dead player, prefixed by the color code and the killer's name.
 */
package me.IxnoVel.MyDeathMessage;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

	private MyDeathMessage plugin;

	public PlayerDeathListener(MyDeathMessage plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player p = event.getEntity().getPlayer();
		Player killer = event.getEntity().getKiller();
		String killerName = killer != null ? killer.getName() : null;
		// Clearing the message suppresses the broadcast for every death, including when the switch
		// is off or there is no killer.
		event.setDeathMessage(null);

		File configFile = new File("plugins/MyDeathMessage/config.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		// The switch is re-read from disk on each death, so editing it takes effect without a
		// reload; the color and message texts still come from the plugin's cached fields.
		if (config.getBoolean("MyDeathMessage.MessageSystem")) {
			// Gives 1 to 5. For example, 0.95 * 5 + 1 = 5.75, which the cast turns into 5.
			int zahl = (int) (Math.random() * 5 + 1); // 5 Messages (Plus eins dazu).

			// getKiller is null when no player caused the death, so no message is sent.
			if (killer instanceof Player) {

				// Message1
				if (zahl == 1) {
					p.sendMessage(plugin.messageColor.replaceAll("&", "§") + killerName + " " + plugin.message1);
				}

				// Message2
				if (zahl == 2) {
					p.sendMessage(plugin.messageColor.replaceAll("&", "§") + killerName + " " + plugin.message2);
				}

				// Message3
				if (zahl == 3) {
					p.sendMessage(plugin.messageColor.replaceAll("&", "§") + killerName + " " + plugin.message3);
				}
				
				// Message4
				if (zahl == 4) {
					p.sendMessage(plugin.messageColor.replaceAll("&", "§") + killerName + " " + plugin.message4);
				}
				
				// Message5
				if (zahl == 5) {
					p.sendMessage(plugin.messageColor.replaceAll("&", "§") + killerName + " " + plugin.message5);
				}
			}
		}
	}
}
