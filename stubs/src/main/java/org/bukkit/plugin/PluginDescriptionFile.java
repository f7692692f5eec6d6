// Stand-in for the Bukkit API: a plug-in's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public List<String> getAuthors() {
		// Reads only author; Bukkit also merges the authors list.
		return List.of(String.valueOf(values.get("author")));
	}

	public String getWebsite() {
		return (String) values.get("website");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
	}
}
