package quaritor.com.lovestory.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Drawables falling from the top across the view, over and over, until the view is detached.
 * Positions move by the time passed since the last frame, so the speed does not depend on how
 * often frames run.
 */
public class DropAnimation extends View {

    // delay between frames, about 60 per second
    private static final long FRAME_MS = 16;
    // drops per drawable
    private static final int DROPS_PER_DRAWABLE = 2;

    private final ArrayList<Drawable> drawables = new ArrayList<Drawable>();
    private final ArrayList<Drop> drops = new ArrayList<Drop>();
    private final Random random = new Random();
    private final float density;
    private boolean running;
    private long lastTime;

    private static class Drop {
        Drawable drawable;
        float x, y, size, speed; // speed in px per second
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            move(now - lastTime);
            lastTime = now;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public DropAnimation(Context context) {
        this(context, null);
    }

    public DropAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setDrawables(int... drawableIds) {
        drawables.clear();
        drops.clear();
        for (int id : drawableIds) {
            drawables.add(ContextCompat.getDrawable(getContext(), id));
        }
    }

    public void startAnimation() {
        if (running) {
            return;
        }
        running = true;
        lastTime = SystemClock.uptimeMillis();
        postDelayed(tick, FRAME_MS);
    }

    /* drops are made once the view has a size, starting at staggered heights above the top */
    private void move(long elapsedMs) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (drops.isEmpty()) {
            for (Drawable d : drawables) {
                for (int i = 0; i < DROPS_PER_DRAWABLE; i++) {
                    Drop drop = new Drop();
                    drop.drawable = d;
                    drop.size = (24 + random.nextInt(24)) * density;
                    drop.y = -drop.size - random.nextFloat() * getHeight();
                    restart(drop);
                    drops.add(drop);
                }
            }
        }
        for (Drop drop : drops) {
            drop.y += drop.speed * elapsedMs / 1000f;
            if (drop.y > getHeight()) {
                drop.y = -drop.size;
                restart(drop);
            }
        }
    }

    /* a new random column and speed for the next fall */
    private void restart(Drop drop) {
        drop.x = random.nextFloat() * Math.max(1, getWidth() - drop.size);
        drop.speed = (80 + random.nextInt(160)) * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drop drop : drops) {
            drop.drawable.setBounds((int) drop.x, (int) drop.y,
                    (int) (drop.x + drop.size), (int) (drop.y + drop.size));
            drop.drawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }
}
