// Stand-in for the Bukkit API: the chat colours the plugins use.
package org.bukkit;

public enum ChatColor {
	/**
	 * Eight colours only; Bukkit also has the other colours and the formatting codes.
	 */
	DARK_PURPLE('5'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

	public static final char COLOR_CHAR = '\u00A7';

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}
}
