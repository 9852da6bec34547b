/*
 * Copies the bundled zh_CN and en_US language files into the plugin's lang folder when they are
 * missing, and reports whether a named language file exists there.
 */
package net.RenriVan.DeeLogin.File;

import java.io.File;

import net.RenriVan.DeeLogin.DeeLogin;

public class LanguageFile {
	
	public static void saveDefaultLanguageFile() {
		File zhcn = new File("plugins/DeeLogin/lang/zh_CN.yml");
		File enus = new File("plugins/DeeLogin/lang/en_US.yml");
		if(!(zhcn.exists())) {
			DeeLogin.plugin.saveResource("lang/zh_CN.yml", false);
		}
		if(!(enus.exists())) {
			DeeLogin.plugin.saveResource("lang/en_US.yml", false);
		}
	}
	
	public static boolean checkExist(String string) {
		// The name is used exactly as given, so en_US matches en_US.yml.
		File file = new File("plugins/DeeLogin/lang/" + string + ".yml");
		if(file.exists()) {
			return true;
		}else {
			return false;
		}
	}
}
