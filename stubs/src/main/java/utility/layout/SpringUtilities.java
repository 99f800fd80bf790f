/*
 * Small replacement of an outside widget library (utility.*), written for this project.
 * Grid helpers on top of javax.swing.SpringLayout.
 */
package utility.layout;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Static grid layouts for containers that use a SpringLayout and already hold their children row
 * by row. Every method tolerates a container with fewer children than rows x cols: missing cells
 * are simply left empty. Fixed row heights are exact; fixed column widths are minimums (the
 * preferred width at call time wins when larger) that shrink toward the children's minimum when
 * the container gets less room. A width or height of 0 means "preferred". The two extra ints
 * (south, then east) are margins added to the container's bottom and right edge; xPad also
 * follows the last column, but yPad only separates rows (e.g. 10 + 20 + 10 + 20 in a row of 60).
 */
public class SpringUtilities {

	private SpringUtilities() {
	}

	/**
	 * Core of every helper below. colW/rowH entries of 0 mean "use the children's preferred size";
	 * a negative colW entry is an exact width, and a wider child keeps its own width, running into
	 * the pad on its right.
	 */
	private static void layout(Container parent, int rows, int cols, int initX, int initY, int xPad, int yPad,
			int[] colW, int[] rowH, int east, int south) {
		if (parent == null || rows <= 0 || cols <= 0) {
			return;
		}
		SpringLayout layout;
		if (parent.getLayout() instanceof SpringLayout) {
			layout = (SpringLayout) parent.getLayout();
		} else {
			layout = new SpringLayout();
			parent.setLayout(layout);
		}
		int count = parent.getComponentCount();

		Spring x = Spring.constant(initX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			int prefMax = 0, minMax = 0;
			for (int r = 0; r < rows; r++) {
				Component comp = cell(parent, r, c, cols, count);
				if (comp != null) {
					width = Spring.max(width, layout.getConstraints(comp).getWidth());
					prefMax = Math.max(prefMax, comp.getPreferredSize().width);
					minMax = Math.max(minMax, comp.getMinimumSize().width);
				}
			}
			boolean exact = colW != null && colW[c] < 0;
			if (exact) {
				width = Spring.constant(-colW[c]);
			} else if (colW != null && colW[c] > 0) {
				int w = Math.max(colW[c], prefMax);
				width = Spring.constant(Math.min(minMax, w), w, w);
			}
			for (int r = 0; r < rows; r++) {
				Component comp = cell(parent, r, c, cols, count);
				if (comp != null) {
					SpringLayout.Constraints cons = layout.getConstraints(comp);
					cons.setX(x);
					cons.setWidth(exact && comp.getPreferredSize().width > -colW[c]
							? Spring.constant(comp.getPreferredSize().width) : width);
				}
			}
			x = Spring.sum(x, width);
			if (c < cols - 1) {
				x = Spring.sum(x, Spring.constant(xPad));
			}
		}

		Spring y = Spring.constant(initY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				Component comp = cell(parent, r, c, cols, count);
				if (comp != null) {
					height = Spring.max(height, layout.getConstraints(comp).getHeight());
				}
			}
			if (rowH != null && rowH[r] > 0) {
				height = Spring.constant(rowH[r]);
			}
			for (int c = 0; c < cols; c++) {
				Component comp = cell(parent, r, c, cols, count);
				if (comp != null) {
					SpringLayout.Constraints cons = layout.getConstraints(comp);
					cons.setY(y);
					cons.setHeight(height);
				}
			}
			y = Spring.sum(y, height);
			if (r < rows - 1) {
				y = Spring.sum(y, Spring.constant(yPad));
			}
		}

		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(SpringLayout.EAST, Spring.sum(x, Spring.constant(Math.max(0, xPad) + east)));
		pCons.setConstraint(SpringLayout.SOUTH, Spring.sum(y, Spring.constant(south)));
	}

	private static Component cell(Container parent, int row, int col, int cols, int count) {
		int i = row * cols + col;
		return i < count ? parent.getComponent(i) : null;
	}

	private static int[] fill(int n, int v) {
		int[] a = new int[Math.max(n, 0)];
		java.util.Arrays.fill(a, v);
		return a;
	}

	/** Oracle-style compact grid: each column as wide as its widest child, each row as high as its highest. */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initX, int initY, int xPad, int yPad) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, null, null, 0, Math.max(0, yPad));
	}

	/** Rows of height rowH; the last column at least colW wide. */
	public static void makeGridColRow(Container parent, int rows, int cols, int initX, int initY, int xPad, int yPad,
			int south, int east, int rowH, int colW) {
		int[] w = fill(cols, 0);
		if (cols > 0) {
			w[cols - 1] = colW;
		}
		layout(parent, rows, cols, initX, initY, xPad, yPad, w, fill(rows, rowH), east, south);
	}

	/** Buttons of btnW x btnH starting at initX, separated by xPad. */
	public static void makeGridButton(Container parent, int rows, int cols, int initX, int initY, int xPad, int yPad,
			int south, int east, int btnH, int btnW) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, fill(cols, btnW), fill(rows, btnH), east, south);
	}

	public static void makeCompactGridButton(Container parent, int rows, int cols, int initX, int initY, int xPad,
			int yPad, int south, int east, int btnH, int btnW) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, fill(cols, btnW), fill(rows, btnH), east, south);
	}

	/**
	 * Rows of rowH; the last column at least lastColW wide; the other columns at least otherColW
	 * (with more than two columns only the middle ones, the first being a label column).
	 */
	public static void makeCompactGridSouthDifXcolLast(Container parent, int rows, int cols, int initX, int initY,
			int xPad, int yPad, int south, int lastColW, int rowH, int otherColW) {
		int[] w = fill(cols, 0);
		for (int c = (cols > 2 ? 1 : 0); c < cols - 1; c++) {
			w[c] = otherColW;
		}
		if (cols > 0) {
			w[cols - 1] = lastColW;
		}
		layout(parent, rows, cols, initX, initY, xPad, yPad, w, fill(rows, rowH), 0, south);
	}

	/**
	 * A label column at least colW wide, then columns of exactly colW, every row rowH high. Callers
	 * line up two such grids by their column pitch (colW + xPad), e.g. 15 + 10 over 17 + 8.
	 */
	public static void makeCompactGridSouthDifXcol(Container parent, int rows, int cols, int initX, int initY,
			int xPad, int yPad, int south, int east, int rowH, int colW) {
		int[] w = fill(cols, -colW);
		if (cols > 0) {
			w[0] = colW;
		}
		layout(parent, rows, cols, initX, initY, xPad, yPad, w, fill(rows, rowH), east, south);
	}

	/** Time rows "HH : MM - HH : MM": even columns fieldColW, odd (separator) columns sepColW. */
	public static void makeCompactGridTime(Container parent, int rows, int cols, int initX, int initY, int xPad,
			int yPad, int south, int rowH, int sepColW, int fieldColW) {
		int[] w = new int[Math.max(cols, 0)];
		for (int c = 0; c < w.length; c++) {
			w[c] = (c % 2 == 0) ? fieldColW : sepColW;
		}
		layout(parent, rows, cols, initX, initY, xPad, yPad, w, fill(rows, rowH), 0, south);
	}

	/**
	 * Rows of rowH; each column as wide as its widest child. Callers pair a check box with its
	 * label this way (initX -4, xPad 0), so a column must not take the width of another.
	 */
	public static void makeGridRow(Container parent, int rows, int cols, int initX, int initY, int xPad, int yPad,
			int south, int east, int rowH) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, null, fill(rows, rowH), east, south);
	}

	public static void makeCompactGridSouthDif(Container parent, int rows, int cols, int initX, int initY, int xPad,
			int yPad, int south, int east, int rowH) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, null, fill(rows, rowH), east, south);
	}

	/** Two rows of different heights; every column at least colW (0 = preferred). */
	public static void makeGridColDifRow(Container parent, int rows, int cols, int initX, int initY, int xPad,
			int yPad, int south, int east, int row0H, int row1H, int colW) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, fill(cols, colW), heights(rows, row0H, row1H), east,
				south);
	}

	/** Three rows of different heights; every column at least colW (0 = preferred). */
	public static void makeGridColDifRow3(Container parent, int rows, int cols, int initX, int initY, int xPad,
			int yPad, int south, int east, int row0H, int row1H, int row2H, int colW) {
		layout(parent, rows, cols, initX, initY, xPad, yPad, fill(cols, colW), heights(rows, row0H, row1H, row2H),
				east, south);
	}

	/**
	 * Grids like "Date: . DD / MM / YYYY": first column firstW, the last column lastW, other even
	 * columns fieldW and odd columns sepW.
	 */
	public static void makeCompactGridDifRight(Container parent, int rows, int cols, int initX, int initY, int xPad,
			int yPad, int east, int firstW, int fieldW, int lastW, int sepW, int south) {
		int[] w = new int[Math.max(cols, 0)];
		for (int c = 0; c < w.length; c++) {
			if (c == 0) {
				w[c] = firstW;
			} else if (c == cols - 1) {
				w[c] = lastW;
			} else {
				w[c] = (c % 2 == 0) ? fieldW : sepW;
			}
		}
		layout(parent, rows, cols, initX, initY, xPad, yPad, w, null, east, south);
	}

	private static int[] heights(int rows, int... h) {
		int[] a = new int[Math.max(rows, 0)];
		for (int r = 0; r < a.length && r < h.length; r++) {
			a[r] = h[r];
		}
		return a;
	}
}
