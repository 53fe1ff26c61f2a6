package unnamed;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plain string form of patterns, and random patterns for the captcha.
 */
public class PatternCodec {

    /** Side of the grid random patterns are drawn on. */
    private static final int CAPTCHA_MATRIX_WIDTH = 3;

    /**
     * Two characters per cell, its row digit and its column digit: the top row drawn from left to
     * right gives "000102".
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder result = new StringBuilder();
        for (Cell cell : pattern) {
            result.append((char) ('0' + cell.row)).append((char) ('0' + cell.column));
        }
        return result.toString();
    }

    /**
     * A random pattern of size distinct cells of a 3 by 3 grid (at most 9), each cell reachable from
     * the previous one without passing over an unused cell, so it can be drawn as it is.
     */
    public static ArrayList<Cell> randomPattern(int size) {
        int total = CAPTCHA_MATRIX_WIDTH * CAPTCHA_MATRIX_WIDTH;
        size = Math.min(size, total);
        Random random = new Random();
        boolean[][] used = new boolean[CAPTCHA_MATRIX_WIDTH][CAPTCHA_MATRIX_WIDTH];
        ArrayList<Cell> pattern = new ArrayList<Cell>();
        Cell last = new Cell(random.nextInt(CAPTCHA_MATRIX_WIDTH), random.nextInt(CAPTCHA_MATRIX_WIDTH));
        used[last.row][last.column] = true;
        pattern.add(last);
        while (pattern.size() < size) {
            List<Cell> candidates = new ArrayList<Cell>();
            for (int row = 0; row < CAPTCHA_MATRIX_WIDTH; row++) {
                for (int column = 0; column < CAPTCHA_MATRIX_WIDTH; column++) {
                    if (!used[row][column] && passesOnlyUsed(last, row, column, used))
                        candidates.add(new Cell(row, column));
                }
            }
            last = candidates.get(random.nextInt(candidates.size()));
            used[last.row][last.column] = true;
            pattern.add(last);
        }
        return pattern;
    }

    /** Whether every cell strictly between from and (row, column) on a straight line is used. */
    private static boolean passesOnlyUsed(Cell from, int row, int column, boolean[][] used) {
        int dRow = row - from.row;
        int dColumn = column - from.column;
        int steps = gcd(Math.abs(dRow), Math.abs(dColumn));
        for (int i = 1; i < steps; i++) {
            if (!used[from.row + dRow / steps * i][from.column + dColumn / steps * i])
                return false;
        }
        return true;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }
}
