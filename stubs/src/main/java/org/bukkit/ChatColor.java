// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), BLUE('9'), GRAY('7'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
