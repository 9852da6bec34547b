// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.util;

import java.util.Collection;

public class StringUtil {

	/** Adds to collection each of originals that starts with token, ignoring case. */
	public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
		for (String string : originals) {
			if (string.regionMatches(true, 0, token, 0, token.length())) {
				collection.add(string);
			}
		}
		return collection;
	}
}
