/*
 * Stand-in for LockPatternView of the group.pals android-lockpattern library, which is not served
 * by any reachable registry (and the app calls members the published view lacks: the bitmap
 * bitmap fields, setMatrixWidth, setColorPath, setColorPathWrong). A small working pattern view:
 * a square grid of dots, touch input that builds a pattern of cells, and the listener callbacks.
 */
package group.pals.android.lib.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a grid of dots and records the cells the finger passes over. Passing straight over an
 * unused cell between two cells adds it too.
 */
public class LockPatternView extends View {

    /** How long one cell takes to appear when a pattern is replayed in Animate mode. */
    private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;

    /** Part of a cell's size, around its centre, that a touch must fall in to hit it. */
    private static final float HIT_FACTOR = 0.6f;

    /** Dot bitmaps: a plain dot, the dot under a drawn cell, the dot under a replayed cell. */
    public Bitmap bitmapDot;
    public Bitmap bitmapDotTouched;
    public Bitmap bitmapDotAnimating;
    /** Mark of a touched cell. */
    public Bitmap bitmapMarkTouched;
    /** Mark of a touched cell in a wrong pattern. */
    public Bitmap bitmapMarkWrong;

    public enum DisplayMode {
        /** The pattern drawn is correct (or being drawn). */
        Correct,
        /** The pattern is replayed cell by cell. */
        Animate,
        /** The pattern drawn is wrong. */
        Wrong
    }

    /** Receives the progress of a drawing. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One cell of the grid, equal to another with the same row and column. */
    public static class Cell implements Parcelable {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Cell))
                return false;
            Cell other = (Cell) o;
            return row == other.row && column == other.column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }

        @Override
        public String toString() {
            return "(r=" + row + ",c=" + column + ")";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }

        public static final Parcelable.Creator<Cell> CREATOR = new Parcelable.Creator<Cell>() {
            @Override
            public Cell createFromParcel(Parcel source) {
                return new Cell(source.readInt(), source.readInt());
            }

            @Override
            public Cell[] newArray(int size) {
                return new Cell[size];
            }
        };
    }

    /**
     * The pattern, display mode and settings live only in these fields and are not saved with the
     * view's instance state, unlike the library's view, which saves and restores them when the
     * view is recreated.
     */
    private int matrixWidth = 3;
    private boolean[][] drawLookup = new boolean[3][3];
    private final ArrayList<Cell> pattern = new ArrayList<Cell>();
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress = false;
    private boolean inStealthMode = false;
    private boolean tactileFeedback = true;
    private long animatingStart;
    private float lastX = -1;
    private float lastY = -1;

    private int colorPath = Color.WHITE;
    private int colorPathWrong = Color.RED;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    private OnPatternListener listener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // The dot and mark images are plain filled circles drawn here at a fixed 48-pixel size,
        // while the library's view loads its images from drawable resources.
        bitmapDot = dot(0xFF9E9E9E);
        bitmapDotTouched = dot(0xFFBDBDBD);
        bitmapDotAnimating = dot(0xFFBDBDBD);
        bitmapMarkTouched = dot(0xFF4CAF50);
        bitmapMarkWrong = dot(0xFFF44336);
    }

    private static Bitmap dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(24, 24, 22, paint);
        return bitmap;
    }

    /** Sets the number of dots on a side; clears the pattern. */
    public void setMatrixWidth(int width) {
        matrixWidth = width;
        drawLookup = new boolean[width][width];
        pattern.clear();
        invalidate();
    }

    public void setColorPath(int color) {
        colorPath = color;
        invalidate();
    }

    public void setColorPathWrong(int color) {
        colorPathWrong = color;
        invalidate();
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        listener = onPatternListener;
    }

    public void setInStealthMode(boolean stealth) {
        inStealthMode = stealth;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public List<Cell> getPattern() {
        return new ArrayList<Cell>(pattern);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /** Shows the given pattern in the given mode (Animate replays it). */
    public void setPattern(DisplayMode mode, List<Cell> cells) {
        resetPattern();
        for (Cell cell : cells) {
            pattern.add(cell);
            drawLookup[cell.row][cell.column] = true;
        }
        setDisplayMode(mode);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.Animate) {
            animatingStart = SystemClock.elapsedRealtime();
        }
        invalidate();
    }

    /** Clears the pattern without telling the listener. */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        pattern.clear();
        drawLookup = new boolean[matrixWidth][matrixWidth];
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) matrixWidth;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) matrixWidth;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** Index of the row or column hit by a coordinate, or -1 outside every hit area. */
    private int hitIndex(float pos, float start, float size) {
        float hitSize = size * HIT_FACTOR;
        for (int i = 0; i < matrixWidth; i++) {
            float hitStart = start + size * i + (size - hitSize) / 2f;
            if (pos >= hitStart && pos <= hitStart + hitSize)
                return i;
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int row = hitIndex(y, getPaddingTop(), cellHeight());
        int column = hitIndex(x, getPaddingLeft(), cellWidth());
        if (row < 0 || column < 0 || drawLookup[row][column])
            return null;
        return new Cell(row, column);
    }

    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null)
            return null;
        if (!pattern.isEmpty()) {
            // Cells lying exactly on the straight line from the last cell are added first.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            int steps = gcd(Math.abs(dRow), Math.abs(dColumn));
            for (int i = 1; i < steps; i++) {
                int row = last.row + dRow / steps * i;
                int column = last.column + dColumn / steps * i;
                if (!drawLookup[row][column])
                    addCell(new Cell(row, column));
            }
        }
        addCell(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private void addCell(Cell cell) {
        drawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null)
            listener.onPatternCellAdded(getPattern());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                lastX = event.getX();
                lastY = event.getY();
                if (detectAndAddHit(lastX, lastY) != null) {
                    inProgress = true;
                    displayMode = DisplayMode.Correct;
                    if (listener != null)
                        listener.onPatternStart();
                } else if (inProgress) {
                    inProgress = false;
                    if (listener != null)
                        listener.onPatternCleared();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
                    float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
                    boolean wasEmpty = pattern.isEmpty();
                    if (detectAndAddHit(x, y) != null && wasEmpty) {
                        inProgress = true;
                        if (listener != null)
                            listener.onPatternStart();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null)
                        listener.onPatternDetected(getPattern());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    resetPattern();
                    if (listener != null)
                        listener.onPatternCleared();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pattern.size();
        if (displayMode == DisplayMode.Animate) {
            // Replays one more cell every MILLIS_PER_CIRCLE_ANIMATING, then starts over.
            long elapsed = SystemClock.elapsedRealtime() - animatingStart;
            // Here each replay step shows whole cells only, unlike the library's view, which also
            // moves the end of the path smoothly toward the next cell during a step.
            count = (int) ((elapsed / MILLIS_PER_CIRCLE_ANIMATING) % (pattern.size() + 1));
            postInvalidateDelayed(MILLIS_PER_CIRCLE_ANIMATING);
        }
        boolean[][] shown = new boolean[matrixWidth][matrixWidth];
        for (int i = 0; i < count; i++) {
            Cell cell = pattern.get(i);
            shown[cell.row][cell.column] = true;
        }
        boolean hidden = inStealthMode && displayMode != DisplayMode.Wrong;

        float size = Math.min(cellWidth(), cellHeight());
        if (!hidden && count > 0) {
            pathPaint.setColor(displayMode == DisplayMode.Wrong ? colorPathWrong : colorPath);
            pathPaint.setStrokeWidth(size * 0.1f);
            path.rewind();
            for (int i = 0; i < count; i++) {
                Cell cell = pattern.get(i);
                if (i == 0)
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                else
                    path.lineTo(centerX(cell.column), centerY(cell.row));
            }
            if (inProgress)
                path.lineTo(lastX, lastY);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < matrixWidth; row++) {
            for (int column = 0; column < matrixWidth; column++) {
                boolean touched = shown[row][column] && !hidden;
                Bitmap base = !touched ? bitmapDot
                        : (displayMode == DisplayMode.Animate ? bitmapDotAnimating : bitmapDotTouched);
                drawBitmap(canvas, base, row, column, size * 0.5f);
                if (touched)
                    drawBitmap(canvas, displayMode == DisplayMode.Wrong ? bitmapMarkWrong : bitmapMarkTouched,
                            row, column, size * 0.3f);
            }
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, int row, int column, float side) {
        if (bitmap == null)
            return;
        float x = centerX(column);
        float y = centerY(row);
        rect.set(x - side / 2f, y - side / 2f, x + side / 2f, y + side / 2f);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
    }
}
