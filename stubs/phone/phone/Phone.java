// Stand-in for the phone around a libGDX activity. Robolectric never gives the game's
// GLSurfaceView a surface, so this does what the phone's GL thread does (surface created, then
// changed to 480x800 once, then one onDrawFrame a frame) and what the player's fingers do:
// MotionEvents and KeyEvents dispatched to the game's view, which the game reads on its next frame.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class Phone<T extends AndroidApplication> {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? "OpenGL ES 2.0"
                            : method.getReturnType() == int.class ? 0 : null);

    public final ActivityController<T> controller;
    public final T activity;
    private final AndroidGraphics graphics;
    private long downTime;

    public Phone(Class<T> activityClass) {
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
    }

    public View view() {
        return graphics.getView();
    }

    /** Draws n frames; after each, the main thread runs what was posted to it. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(GL);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** One finger from (x0, y0) to (x1, y1) in the given number of moves, a frame after each. */
    public void drag(float x0, float y0, float x1, float y1, int moves) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frames(1);
        for (int i = 1; i <= moves; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frames(1);
    }

    /** Two fingers level with (cx, cy), their spread going from one distance to the other. */
    public void pinch(float cx, float cy, float fromSpread, float toSpread, int moves) {
        downTime = SystemClock.uptimeMillis();
        float half = fromSpread / 2;
        dispatch(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, cx - half, cy, 0));
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, half);
        frames(1);
        for (int i = 1; i <= moves; i++) {
            half = (fromSpread + (toSpread - fromSpread) * i / moves) / 2;
            fingers(MotionEvent.ACTION_MOVE, cx, cy, half);
            frames(1);
        }
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, half);
        touch(MotionEvent.ACTION_UP, cx - half, cy);
        frames(1);
    }

    public void key(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    /**
     * The activity pauses. libGDX's onPause returns once the GL thread has begun its pausing frame;
     * this also waits for that frame to end, behind it on the GL thread's queue.
     */
    public void pause() {
        controller.pause();
        CountDownLatch drawn = new CountDownLatch(1);
        ((GLSurfaceView) view()).queueEvent(drawn::countDown);
        try {
            drawn.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void resume() {
        controller.resume();
        frames(1);
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        dispatch(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void fingers(int action, float cx, float cy, float half) {
        PointerProperties[] properties = new PointerProperties[2];
        PointerCoords[] coords = new PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = cy;
        }
        dispatch(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void dispatch(MotionEvent event) {
        view().dispatchTouchEvent(event);
        event.recycle();
    }
}
