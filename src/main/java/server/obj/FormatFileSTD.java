package server.obj;

/**
 * STD output settings (INI [SYSTEM] DEFAULT_*): fileNameSTD picks the line layout (0 off,
 * 1 CRU43, 2 CRU65, 3 CRU77, 4 TAFF raw), formatSTD the ID-card digits (combo index 1..3 or the
 * digit count 7/15/16), second/subDir the two options, and the TAFF-ID mask of five '0'/'1'
 * characters. The mask and the five isTaffIdN flags are two views of the same state.
 */
public class FormatFileSTD {

	/**
	 * Length of both the TAFF-ID mask and taffId. getTaffFormat always returns exactly this many
	 * characters.
	 */
	private static final int TAFF_DIGITS = 5;

	private int fileNameSTD = 0;
	private int formatSTD = 0;
	private boolean second = false;
	private boolean subDir = false;
	/**
	 * taffId[i] backs isTaffId(i+1) and position i of the mask.
	 */
	private boolean[] taffId = new boolean[TAFF_DIGITS];

	public int getFileNameSTD() {
		return fileNameSTD;
	}

	public void setFileNameSTD(int fileNameSTD) {
		this.fileNameSTD = fileNameSTD;
	}

	public int getFormatSTD() {
		return formatSTD;
	}

	public void setFormatSTD(int formatSTD) {
		this.formatSTD = formatSTD;
	}

	public boolean isSecond() {
		return second;
	}

	public void setSecond(boolean second) {
		this.second = second;
	}

	public boolean isSubDir() {
		return subDir;
	}

	public void setSubDir(boolean subDir) {
		this.subDir = subDir;
	}

	/**
	 * The mask, e.g. "01100" when flags 2 and 3 are set.
	 */
	public String getTaffFormat() {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < TAFF_DIGITS; i++) {
			result.append(taffId[i] ? '1' : '0');
		}
		return result.toString();
	}

	/**
	 * Position i of the mask sets flag i+1: only '1' sets it; missing positions clear it.
	 */
	public void setTaffFormat(String taffFormat) {
		for (int i = 0; i < TAFF_DIGITS; i++) {
			// Null, a short string or any character but '1' clears the flag, and characters past
			// the fifth are ignored. "1x1" gives "10100", and null gives "00000".
			taffId[i] = taffFormat != null && i < taffFormat.length() && taffFormat.charAt(i) == '1';
		}
	}

	public boolean isTaffId1() {
		return taffId[0];
	}

	public void setTaffId1(boolean taffId1) {
		this.taffId[0] = taffId1;
	}

	public boolean isTaffId2() {
		return taffId[1];
	}

	public void setTaffId2(boolean taffId2) {
		this.taffId[1] = taffId2;
	}

	public boolean isTaffId3() {
		return taffId[2];
	}

	public void setTaffId3(boolean taffId3) {
		this.taffId[2] = taffId3;
	}

	public boolean isTaffId4() {
		return taffId[3];
	}

	public void setTaffId4(boolean taffId4) {
		this.taffId[3] = taffId4;
	}

	public boolean isTaffId5() {
		return taffId[4];
	}

	public void setTaffId5(boolean taffId5) {
		this.taffId[4] = taffId5;
	}
}
