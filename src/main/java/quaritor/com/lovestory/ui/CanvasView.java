/*
 * Free-hand drawing layer. Finished strokes are kept as parallel lists of Path and Paint, where
 * index i in one list pairs with index i in the other. ACTION_DOWN starts a path and stores a
 * snapshot of the current paint; move and up extend that path. Undo and redo move the last pair
 * between the live lists and the undone stacks, last in first out, and a new stroke empties the
 * undone stacks. Touches are handled only while the public isTouched flag is true.
 */
package quaritor.com.lovestory.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free drawing over the photo. Each finger stroke keeps a copy of the paint it was drawn with;
 * undo and redo move the last stroke between two stacks. Touches are taken only while isTouched.
 */
public class CanvasView extends View {

    public enum Mode { DRAW }

    public enum Drawer { PEN }

    public boolean isTouched;
    private Mode mode = Mode.DRAW;
    private Drawer drawer = Drawer.PEN;
    /**
     * Shared template paint configured by the setters; a change affects only strokes started after
     * it, because each stroke copies the paint at ACTION_DOWN.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * paths and paints always change together so their sizes stay equal; onDraw relies on this
     * when it indexes paints by path position.
     */
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Paint> paints = new ArrayList<Paint>();
    private final ArrayList<Path> undonePaths = new ArrayList<Path>();
    private final ArrayList<Paint> undonePaints = new ArrayList<Paint>();
    /**
     * The stroke currently being drawn, null between strokes.
     */
    private Path current;

    public CanvasView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public void setPaintStrokeColor(int color) {
        paint.setColor(color);
    }

    public void setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setPaintStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void undo() {
        if (!paths.isEmpty()) {
            // Example: with strokes A, B and C, undo leaves A and B on screen and C on the undone
            // stack; a second undo moves B, and redo then brings back B first.
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    /**
     * The redo stacks are cleared as well, so nothing removed here can be restored.
     */
    public void clearPaint() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are drawn in the order they were made, so later strokes cover earlier ones.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouched) {
            // Returning false leaves the gesture to views beneath this one and stops further
            // events of that gesture from reaching here.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                // The paint is copied so that later colour or width changes do not restyle this
                // stroke.
                paints.add(new Paint(paint));
                // a new stroke ends what can be redone
                undonePaths.clear();
                undonePaints.clear();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                if (current != null) {
                    // Each event adds one straight segment to its coordinates; intermediate
                    // historical points batched in a move event are not used.
                    current.lineTo(x, y);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Clearing current ends the stroke, so moves that arrive without a new down
                    // are not drawn.
                    current = null;
                }
                break;
            }
        }
        invalidate();
        // Returning true claims the gesture so the move and up events that follow are delivered
        // here.
        return true;
    }
}
