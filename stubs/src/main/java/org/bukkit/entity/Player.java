// Stand-in for the Bukkit API: a player of the stand-in server, whose messages are printed.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	public boolean op;
	public Player killer;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public Player getKiller() {
		return killer;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	// Undeclared permissions go to operators only.
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
