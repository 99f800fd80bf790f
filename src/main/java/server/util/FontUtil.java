/*
 * Holds shared AWT fonts for the interface and loads TrueType files as iText BaseFonts for PDF
 * output. getFontTitle and getFontColumn build their path with getPathFont: the Windows font
 * folder when WINDIR is set, otherwise the bundled pathFonts. On an IOException they retry once
 * with pathFonts directly. On a DocumentException, or if the retry fails, they print the stack
 * trace and return null, so callers must handle null.
 */
package server.util;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Font;
import java.io.IOException;

public class FontUtil {
    public static final Font angsaBOLD12 = new Font("ANGSAB", Font.BOLD, 12);
    public static final Font angsaBOLD14 = new Font("ANGSAB", Font.BOLD, 14);
    public static final Font angsaBOLD16 = new Font("ANGSAB", Font.BOLD, 16);
    
    /**
     * The plain fields use the same "ANGSAB" family as the bold ones and differ only in style.
     */
    public static final Font angsaNormal10 = new Font("ANGSAB", Font.PLAIN, 10);
    public static final Font angsaNormal11 = new Font("ANGSAB", Font.PLAIN, 11);
    public static final Font angsaNormal12 = new Font("ANGSAB", Font.PLAIN, 12);
    
    public static final Font tahomaBOLD11 = new Font("Tahoma", Font.BOLD, 11);
    public static final Font tahomaBOLD12 = new Font("Tahoma", Font.BOLD, 12);
    public static final Font tahomaBOLD16 = new Font("Tahoma", Font.BOLD, 16);
    public static final Font tahomaBOLD20 = new Font("Tahoma", Font.BOLD, 20);
    
    public static final Font tahomaNormal11 = new Font("Tahoma", Font.PLAIN, 11);
    public static final Font tahomaNormal16 = new Font("Tahoma", Font.PLAIN, 16);
    
    public static final Font serifNomal11 = new Font("Microsoft Sans Serif", Font.PLAIN, 11);
    public static final Font serifNomal12 = new Font("Microsoft Sans Serif", Font.PLAIN, 12);
    
    public static final Font dialogBold12 = new Font("Dialog", Font.BOLD, 12);
    public static final Font dialogNormal12 = new Font("Dialog", Font.PLAIN, 12);
    
    public static final Font monoNormal12 = new Font("monospaced", Font.PLAIN, 12);
    
    public static String pathFonts = "/server/fonts/";
    public static String tahoma = "tahoma.ttf";
    public static String cordia = "cordia.ttf";
    
   
    /**
     * Example: a WINDIR of " C:\Windows " trims to "C:\Windows\Fonts\". An unset or blank WINDIR
     * gives "/server/fonts/".
     */
    public static String getPathFont()
    {
    	String result = System.getenv("WINDIR");
    	if(result == null || result.trim().equals(""))
    	{
    		result = pathFonts;
    	}
    	else
    	{
    		result = result.trim() +"\\Fonts\\";
    	}
    	return result;
    }
    
    public static BaseFont getFontTitle()
    {
    	BaseFont result = null;
    	try 
    	{
    		// IDENTITY_H with embedding set to true writes two-byte glyph IDs and embeds the font,
    		// so Unicode text renders in the PDF.
    		result = BaseFont.createFont(getPathFont()+tahoma, BaseFont.IDENTITY_H, true);
    	} 
    	catch (DocumentException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IOException e) 
    	{
    		// The retry runs only on an IOException, such as tahoma.ttf missing from the Windows
    		// folder. A DocumentException skips it.
    		try {
				result = BaseFont.createFont(pathFonts+tahoma, BaseFont.IDENTITY_H, true);
			} catch (DocumentException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
    	}
    	return result;
    }
    
    /**
     * Mirrors getFontTitle with cordia.ttf, including the same single fallback and the null
     * result.
     */
    public static BaseFont getFontColumn()
    {
    	BaseFont result = null;
    	try 
    	{
    		result = BaseFont.createFont(getPathFont()+cordia, BaseFont.IDENTITY_H, true);
    	} 
    	catch (DocumentException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IOException e) 
    	{
    		try {
				result = BaseFont.createFont(pathFonts+cordia, BaseFont.IDENTITY_H, true);
			} catch (DocumentException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
    	}
    	return result;
    }
}
