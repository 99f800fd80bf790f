/*
 * Gathers a palette of AWT colors into class-wide fields. Each color is built from fixed RGB
 * values when the class loads, so every caller reads the same Color objects by name.
 */
package server.utillty.util;

import java.awt.Color;

public class ColorUtil
{
	/**
	 * These fields are static but not final, so assigning any one of them replaces that color for
	 * every later reader in the program.
	 */
	static public Color colorBorderTxt = new Color(127, 157, 185);
	static public Color colorBorderDisable = new Color(184, 207, 229);
	static public Color colorBorderPanel = new Color(0, 45, 150);
	static public Color colorBorderBlue = new Color(122, 138, 153);
	static public Color colorBorderTitle = new Color(208, 208, 191);
	static public Color colorBgPanel = new Color(196, 218, 250);
	static public Color colorBgPanelTitle = new Color(178, 204, 247);
	static public Color colorBgMenuBar = new Color(174, 201, 246);
	static public Color colorBgMenu = new Color(244, 244, 241);
	static public Color colorBgMenuTop = new Color(238, 238, 238);
	static public Color colorBgMenuLeft = new Color(230, 240, 251);
	static public Color colorBgDlgWait = new Color(62, 169, 159);
	static public Color colorFontDisable = new Color(89, 84, 84);
	static public Color colorCrimsone = new Color(132, 20, 19);
	static public Color colorGray = new Color(190, 190, 190);
	static public Color colorWhite = new Color(251, 251, 251);
	static public Color colorRed = new Color(249, 0, 0);
	static public Color colorGrren = new Color(0, 158, 0);
	static public Color colorYellow = new Color(255, 221, 0);
}
