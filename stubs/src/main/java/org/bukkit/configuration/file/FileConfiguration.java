// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	final Map<Object, Object> root = new LinkedHashMap<>();
	private String header;

	public class Options {
		public Options header(String text) {
			header = text;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<Object, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<Object, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	// A key such as 1 that YAML reads as a number is found by its text.
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			Map<?, ?> section = value instanceof Map ? (Map<?, ?>) value : Map.of();
			value = null;
			for (Map.Entry<?, ?> entry : section.entrySet()) {
				if (String.valueOf(entry.getKey()).equals(key)) {
					value = entry.getValue();
				}
			}
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void save(File file) throws IOException {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = new Yaml(dumper).dump(root);
		if (header != null) {
			// Only the first header line gets "# " here; Bukkit prefixes every line of a
			// multi-line header.
			text = "# " + header + "\n" + text;
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}
}
