/*
 * Shows a scrollable two-column grid of image thumbnails, with a bottom bar that switches between
 * mode 1 (every image in Assets.pixelImages) and mode 2 (the drawn list). Each frame handles the
 * back key, then advances scroll inertia and clamps the offset, then draws the thumbnails and the
 * bar. Pan gestures move offsetY directly, and panStop hands the last pan delta to speedY so
 * scrolling coasts to a stop. A tap on the bar switches mode and reloads the thumbnails. A tap on
 * the grid works out the image index, saves the offset and mode in Assets and opens a PaintScreen.
 * Mode 1 thumbnails are cached in Assets.loadedSprites and reused across gallery instances.
 */
package com.galtara.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.galtara.pixelpainterholiday.helper.Globals;

public class GalleryScreen extends ScreenAdapter implements GestureDetector.GestureListener {
    PixelPainterGame game;
    OrthographicCamera guiCam;
    Vector3 touchPoint;
    ShapeRenderer sr = new ShapeRenderer();
    Sprite[] spriteThumbs;
    Sprite spriteArt, spriteGallery;
    /**
     * thumbSize is a grid cell's side, imageSize the box each image is fitted into, spaceSize the
     * gap between cells, scrollHeight the grid's full height and barHeight the bottom bar's
     * height.
     */
    float thumbSize, imageSize, spacePercent, scrollHeight, spaceSize, barHeight;
    GestureDetector gestureDetector;
    String[] pixelImages;
    int mode = 1;
    boolean backPressed = false;
    float offsetY = 0;
    /**
     * prevDeltaY keeps the latest pan delta; speedY is the inertia subtracted from offsetY on each
     * frame.
     */
    float prevDeltaY = 0, speedY = 0;

    public GalleryScreen(PixelPainterGame game) {
        Gdx.app.log("GalleryScreen", "Constructor()");
        this.game = game;
        mode = Assets.saveMode;
        offsetY = Assets.saveOffsetY;
        gestureDetector = new GestureDetector(this);
        // From here on, touch input reaches this screen only through the gesture callbacks below.
        Gdx.input.setInputProcessor(gestureDetector);
        guiCam = new OrthographicCamera(Globals.width, Globals.height);
        // Centring the camera puts (0,0) at the bottom-left corner, so the drawing code works in
        // screen-sized units with y pointing up.
        guiCam.position.set(Globals.width / 2, Globals.height / 2, 0);
        guiCam.update();
        game.batcher.setProjectionMatrix(guiCam.combined);
        sr.setProjectionMatrix(guiCam.combined);
        touchPoint = new Vector3();
        loadBottom();
        loadSprites();
    }

    /**
     * Each icon is 8% of the screen width and the bar is twice that height; with a width of 1080
     * that gives an 86.4 icon in a 172.8 bar. Both icons sit at the bar's centre, and
     * drawBottomBar draws only one of them.
     */
    private void loadBottom() {
        spriteArt = new Sprite(new Texture("icon_art.png"));
        spriteGallery = new Sprite(new Texture("icon_gallery.png"));
        float width = Globals.width * 0.08f;
        barHeight = 2 * width;
        spriteArt.setSize(width, width);
        spriteGallery.setSize(width, width);
        spriteArt.setPosition(
                Globals.width * 0.5f - spriteArt.getWidth() * 0.5f,
                (barHeight) * 0.5f - spriteArt.getHeight()* 0.5f
        );

        spriteGallery.setPosition(
                Globals.width * 0.5f - spriteGallery.getWidth() * 0.5f,
                (barHeight) * 0.5f - spriteGallery.getHeight()* 0.5f
        );
    }

    private void loadSprites() {
        // This becomes true when the cached mode 1 thumbnails are reused, which skips loading
        // textures.
        boolean loaded = false;
        // Thumbnails that the cache does not hold are kept nowhere else, so they are freed before
        // new ones replace them.
        if (spriteThumbs != Assets.loadedSprites)
            disposeThumbs(spriteThumbs);
        if (mode == 1) {
            pixelImages = Assets.pixelImages;
            if(Assets.loadedSprites != null) {
                spriteThumbs = Assets.loadedSprites;
                loaded = true;
            }
        }
        else {
            // Drawn-list thumbnails are not cached, so every switch to mode 2 loads them from
            // files.
            pixelImages = Assets.getDrawn();
        }
        float thumbPercent = 0.48f;
        thumbSize = Globals.width * thumbPercent;
        imageSize = thumbSize * 0.8f;

        // The leftover 4% of the width is split into three equal gaps: left edge, middle and right
        // edge, each about 1.33%.
        spacePercent = (1 - (2 * thumbPercent)) / 3; //Space between 2 images
        spaceSize = spacePercent * Globals.width;
        // The grid has ceil(n/2) rows. Example: 5 images at width 1080 give 3 rows of 518.4 +
        // 14.4, so scrollHeight is 1598.4.
        scrollHeight = (int) Math.ceil(pixelImages.length / 2f) * (thumbSize + spaceSize);

        if (!loaded) {
            spriteThumbs = new Sprite[pixelImages.length];

            for (int i = 0; i < pixelImages.length; i++) {
                // The finished flag saved under the image name chooses the coloured art/ texture
                // or the gray/ one.
                boolean isFinished = Assets.prefs.getBoolean(pixelImages[i], false);

                Sprite sprite;
                if (isFinished)
                    sprite = new Sprite(new Texture("art/" + pixelImages[i] + ".png"));
                else
                    sprite = new Sprite(new Texture("gray/" + pixelImages[i] + ".png"));

                // The longer side is fitted to imageSize and the aspect ratio is kept; a 200×100
                // image becomes 414.72×207.36 when imageSize is 414.72.
                if (sprite.getWidth() > sprite.getHeight())
                    sprite.setSize(imageSize, sprite.getHeight() / sprite.getWidth() * imageSize);
                else
                    sprite.setSize(sprite.getWidth() / sprite.getHeight() * imageSize, imageSize);

                spriteThumbs[i] = sprite;
            }

            // Only the full image list is cached.
            if (mode == 1)
                Assets.loadedSprites = spriteThumbs;
        }
    }

    private void disposeThumbs(Sprite[] thumbs) {
        if (thumbs == null)
            return;
        for (Sprite thumb : thumbs)
            thumb.getTexture().dispose();
    }

    public void update() {
        if (Gdx.input.justTouched()) {
        }
        // backPressed stops one key press being handled twice. In mode 2 it returns to mode 1 and
        // is cleared; in mode 1 the app exits.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) && !backPressed) {
            backPressed = true;
            Gdx.app.log("GalleryScreen", "Back pressed.");
            if(mode == 2) {
                mode = 1;
                loadSprites();
                offsetY = 0;
                backPressed = false;
            }
            else
                Gdx.app.exit();
        }
    }

    public void updateOffset() {
        // Inertia loses 2% per frame until it drops to 0.1 or below; a speed of 10 moves 9.8 on
        // the next frame.
        if (Math.abs(speedY) > 0.1) {
            speedY *= 0.98;
            offsetY -= speedY;
        }

        // The last clamp wins. The content may scroll a bar's height past the screen, so the last
        // row clears the bottom bar. When content is shorter than the screen above the bar, the
        // offset is pinned to 0.
        offsetY = (offsetY < 0) ? 0 : offsetY;
        // Example: scrollHeight 1598.4, bar 172.8 and height 1280 allow at most 491.2. A height of
        // 1920 makes that limit negative, so the next line pins it to 0.
        offsetY = (offsetY > scrollHeight + barHeight - Globals.height) ? scrollHeight + barHeight - Globals.height : offsetY;
        offsetY = (scrollHeight + barHeight - Globals.height < 0) ? 0 : offsetY;

    }

    public void drawPlay() {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blending lets transparent pixels in the thumbnails and icons show what is behind them.
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        drawThumbs();
        drawBottomBar();
        gl.glDisable(GL20.GL_BLEND);
    }

    public void drawThumbs()  {
        // Rows are placed downward from the top edge, two images per row.
        float startY  = Globals.height;
        for (int i = 0; i < spriteThumbs.length; i++) {
            Sprite thumbSprite = spriteThumbs[i];
            float thumbX, xPos;

            // Even indexes go in the left column and odd ones in the right. At width 1080 the left
            // cell starts at 14.4 and the right one at 547.2, leaving 14.4 at the right edge.
            if (i % 2 == 0) {
                thumbX = Globals.width * (0.5f - spacePercent / 2) - thumbSize;
                xPos = thumbX + thumbSize / 2 - thumbSprite.getWidth() / 2;
            }
            else {
                thumbX = Globals.width * (0.5f + spacePercent / 2);
                xPos = thumbX + thumbSize / 2 - thumbSprite.getWidth() / 2;
            }

            // yPos is the centre of the cell for row i/2, and adding offsetY moves the grid up as
            // the offset grows. Row 1 at height 1920 with offset 0 is centred at 1128.
            float yPos = startY - ((i / 2) * (thumbSize + spaceSize)) - (thumbSize / 2) + offsetY;
            // Cells lying more than one thumbnail beyond the screen are skipped.
            if (yPos < -thumbSize || yPos > Globals.height + thumbSize)
                continue;

            // Each cell gets a white square with its image centred on it. The shape renderer and
            // the batch each end before the other begins.
            sr.begin(ShapeRenderer.ShapeType.Filled);
            sr.setColor(1, 1, 1, 1);

            sr.rect(
                    thumbX,
                    yPos - thumbSize / 2,
                    thumbSize,
                    thumbSize
            );

            sr.end();

            game.batcher.begin();
            thumbSprite.setPosition(xPos, yPos - thumbSprite.getHeight() / 2);
            thumbSprite.draw(game.batcher);
            game.batcher.end();
        }
    }

    /**
     * The bar is drawn after the thumbnails, so it covers any row scrolled beneath it, and a grey
     * line marks its top edge.
     */
    public void drawBottomBar() {
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(1, 1, 1, 1);
        sr.rect(0, 0, Globals.width, barHeight);
        sr.end();

        sr.begin(ShapeRenderer.ShapeType.Line);
        sr.setColor(0.5f, 0.5f, 0.5f, 1);
        sr.line(0, barHeight, Globals.width, barHeight);
        sr.end();

        game.batcher.begin();
        // The icon shown matches the current mode.
        if (mode == 1)
            spriteArt.draw(game.batcher);
        else
            spriteGallery.draw(game.batcher);

        game.batcher.end();
    }

    @Override
    public void render(float delta) {
        // Input is handled first, then the scroll offset is moved, then the frame is drawn, so
        // each frame shows the offset after this frame's changes.
        update();
        updateOffset();
        drawPlay();
        Gdx.app.log("Render: OffsetY", offsetY + "");
    }

    @Override
    public void pause() {
        // With the cache reference dropped, the next mode 1 load reads the textures again instead
        // of reusing them.
        Assets.loadedSprites = null;
    }

    @Override
    public void dispose() {
        Gdx.app.log("GalleryScreen", "dispose()");
        // The cache is dropped here, so its thumbnails are freed along with this screen's own.
        if (spriteThumbs != Assets.loadedSprites)
            disposeThumbs(spriteThumbs);
        // When spriteThumbs is the cache, the check above skips it, so each texture is disposed
        // once.
        disposeThumbs(Assets.loadedSprites);
        spriteArt.getTexture().dispose();
        spriteGallery.getTexture().dispose();
        sr.dispose();
        // Clearing the cache stops a later gallery from reusing textures that were just freed.
        Assets.loadedSprites = null;
    }

    //GESTURE CONTROLS

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        Gdx.app.log("GalleryScreen", "touchDown");
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Gdx.app.log("GalleryScreen", "tap: " + x + ", " + y);
        // Tap coordinates have y pointing down, so y is flipped to test against the bar at the
        // bottom.
        float mouseY = Globals.height - y;
        if (mouseY < barHeight) {
            // Switching mode reloads the thumbnails and scrolls back to the top.
            mode = (mode == 1) ? 2 : 1;
            loadSprites();
            offsetY = 0;
        }

        else { //Thumb pressed
            // The row is counted from the top edge plus the scroll. Example: offset 100, y 600 and
            // a 532.8 cell give row 1; a tap on the right half gives index 3.
            int row = (int) ((offsetY + y) / (thumbSize + spaceSize));
            int col = (x < Globals.width / 2) ? 0 : 1;
            Gdx.app.log("GalleryScreen", "[row][col]: [" + row + ", " + col + "]");
            int index = row * 2 + col;
            //Ignore taps on empty cells
            if (index < pixelImages.length) {
                // These are saved so that the next GalleryScreen constructor restores this scroll
                // position and mode.
                Assets.saveOffsetY = offsetY;
                Assets.saveMode = mode;
                game.setScreen(new PaintScreen(game, pixelImages[index]));
            }
        }
        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        Gdx.app.log("GalleryScreen", "longPress");
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        Gdx.app.log("GalleryScreen", "fling");
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        Gdx.app.log("GalleryScreen", "pan");
        // libGDX reports deltaY as positive when the finger moves down, and subtracting it moves
        // the grid down with the finger.
        offsetY -= deltaY;
        prevDeltaY = deltaY;
        Gdx.app.log("GalleryScreen", "offsetY: " + offsetY);
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        Gdx.app.log("GalleryScreen", "panStop");
        // The last pan delta becomes the starting speed. updateOffset subtracts it just as pan
        // did, so the motion carries on in the same direction.
        speedY = prevDeltaY;
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        Gdx.app.log("GalleryScreen", "zoom");
        // Zoom gestures are consumed but do nothing.
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        Gdx.app.log("GalleryScreen", "pinch");
        return false;
    }

    @Override
    public void pinchStop() {
        Gdx.app.log("GalleryScreen", "pinchStop");
    }
}
