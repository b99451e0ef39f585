/*
 * Runs one paint-by-number puzzle: the target image's palette numbers sit in pixelImage.pixels and
 * the player's painted numbers in the parallel canvas grid, where 0 means unpainted and n stands
 * for palette entry n-1. Each frame, render checks for the back key and then draws the board, grid
 * lines, cell numbers, palette slider and, once solved, a checkmark. Gestures move and scale the
 * board by changing centerX, centerY and scale, and a tap turns into a cell edit by the slider's
 * active tool. Progress is written as one byte per cell to a local file named after the image, and
 * read back on construction and resume.
 */
package com.lormetia.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.lormetia.pixelpainterholiday.helper.Filler;
import com.lormetia.pixelpainterholiday.helper.Globals;
import com.lormetia.pixelpainterholiday.helper.PixelImage;
import com.lormetia.pixelpainterholiday.helper.Slider;

public class PaintScreen extends ScreenAdapter implements GestureDetector.GestureListener {
    ShapeRenderer sr = new ShapeRenderer();

    PixelImage pixelImage;
    /**
     * Indexed [row][column], with row 0 drawn at the top of the board; Filler receives this same
     * array and edits it in place.
     */
    int canvas[][];

    GestureDetector gestureDetector;
    OrthographicCamera guiCam;
    Vector3 touchPoint;

    /**
     * Replaced in the constructor by the width that makes the whole board span the screen at scale
     * 1.
     */
    float blockWidthOriginal = 5;   // in pixels
    float blockWidth = blockWidthOriginal; // in pixels
    float boardWidth; // in pixels
    float boardHeight; // in pixels
    float boardFontSize = 10; // in pixels
    float scale = 1;
    float scaleMax = 20;
    /**
     * scale divided by scaleMax, used as grid-line alpha and, doubled, as number alpha; it stays 0
     * until the first pinch, so lines and numbers start invisible.
     */
    float scaleRange;
    float scaleOrig = 1;
    /**
     * Screen position of the board's middle, in y-up screen coordinates; panning and pinching move
     * it.
     */
    float centerX;
    float centerY;
    float centerXOrig;
    float centerYOrig;
    float touchX = 0;
    float touchY = 0;

    /**
     * Stops a second back press from saving again and opening another gallery screen.
     */
    boolean backPressed = false;
    boolean isFinished = false;
    boolean isPinch = false;

    PixelPainterGame game;
    Filler filler;
    Slider sliderPalette;

    String imageName;

    public PaintScreen(PixelPainterGame game, String jsonName) {
        super();
        Gdx.app.log("PaintScreen", "Constructor()");
        this.game = game;
        this.imageName = jsonName;
        pixelImage = new PixelImage("json/" + jsonName + ".json");
        // Assumes the image has at least one row, because the column count is read from row 0.
        canvas = new int[pixelImage.pixels.length][pixelImage.pixels[0].length];

        Assets.saveToDrawn(jsonName);

        gestureDetector = new GestureDetector(this);
        Gdx.input.setInputProcessor(gestureDetector);
        guiCam = new OrthographicCamera(Globals.width, Globals.height);
        guiCam.position.set(Globals.width / 2, Globals.height / 2, 0);
        guiCam.update();

        game.batcher.setProjectionMatrix(guiCam.combined);
        sr.setProjectionMatrix(guiCam.combined);

        touchPoint = new Vector3();

        centerX = Globals.width / 2;
        centerY = Globals.height / 2;
        // For example, a 480-pixel-wide screen and a 24-column image give 20-pixel blocks.
        blockWidthOriginal = (float)Globals.width / canvas[0].length;

        // Must run before checkFinished, which compares the loaded canvas with the target.
        loadProgress();
        // A picture finished earlier shows its checkmark again, and a tap returns to the gallery.
        checkFinished();

        // Created after loading, so both helpers work on the grid with the saved progress in it.
        filler = new Filler(canvas, pixelImage, game.actionResolver);
        sliderPalette = new Slider(pixelImage, game.actionResolver);
    }

    void initializeBoard() {
        for (int y = 0; y < canvas.length; y++) {
            for (int x = 0; x < canvas[0].length; x++) {
                canvas[y][x] = 0;
            }
        }
    }

    /**
     * Recomputes block size, font size and board size from scale each frame; drawText, drawGrid
     * and tap rely on the values set here, so it has to run first.
     */
    void drawBoard() {
        blockWidth = blockWidthOriginal * scale;
        boardFontSize = blockWidth * 0.2f;
        Assets.setFontSize(boardFontSize);

        boardWidth = canvas[0].length * blockWidth;
        boardHeight = canvas.length * blockWidth;
        float startX = centerX - boardWidth / 2f;
        float startY = centerY - boardHeight / 2f;

        sr.begin(ShapeRenderer.ShapeType.Filled);
        for (int y = 0; y < canvas.length; y++) {
            for (int x = 0; x < canvas[0].length; x++) {
                float xPos = x * blockWidth + startX;
                // Flips the row so row 0 is at the top, since screen y grows upward.
                float yPos = (canvas.length - 1 - y) * blockWidth + startY;

                // Skips blocks lying more than one block width beyond any screen edge.
                if(xPos < -blockWidth || xPos > Globals.width + blockWidth ||
                        yPos < -blockWidth || yPos > Globals.height + blockWidth) {
                    continue;
                }
                
                // Unpainted numbered cells show their gray shade, near-white palette colors are
                // darkened to light gray so they stand apart from white blank cells, correct cells
                // show their real color, and wrong cells show red.
                if (canvas[y][x] == 0) {
                    if (pixelImage.pixels[y][x] != 0) {
                        sr.setColor(pixelImage.paletteGray[pixelImage.pixels[y][x]-1]);

                        Color color = pixelImage.palette[pixelImage.pixels[y][x]-1];
                        if(color.r > 0.9 && color.g > 0.9 && color.b > 0.9) {
                            sr.setColor(0.8f, 0.8f, 0.8f, 1);
                        }
                    }
                    else {
                        sr.setColor(1, 1, 1, 1);
                    }
                }
                else if (canvas[y][x] == pixelImage.pixels[y][x]) {
                    sr.setColor(pixelImage.palette[canvas[y][x]-1]);
                }
                else {
                    sr.setColor(1, 0, 0, 1);
                }
                
                sr.rect(xPos, yPos, blockWidth, blockWidth);
            }
        }
        sr.end();
    }

    void drawText() {
        // Font size is a fifth of the block width, so numbers are hidden while blocks are narrower
        // than 10 pixels.
        if(boardFontSize < 2) {
            return;
        }

        float startX = centerX - boardWidth / 2f;
        float startY = centerY - boardHeight / 2f;

        // At scale 10 of the maximum 20 this reaches full opacity; higher values leave it at full
        // opacity.
        float alpha = scaleRange + scaleRange;
        Assets.font.setColor(1, 1, 1, alpha);
        float adjust = Assets.font.getSpaceXadvance() / 4f;

        game.batcher.begin();
        for (int y = 0; y < canvas.length; y++) {
            for (int x = 0; x < canvas[0].length; x++) {
                float xPos = x * blockWidth + startX + blockWidth / 2f + adjust;
                float yPos = (canvas.length - 1 - y) * blockWidth + startY + blockWidth / 2f + boardFontSize / 2f;

                if(xPos < -blockWidth || xPos > Globals.width + blockWidth ||
                        yPos < -blockWidth || yPos > Globals.height + blockWidth) {
                    continue;
                }

                // A number shows on cells still to be painted and on wrongly painted ones; cells
                // with target 0 and correct cells show none.
                if (canvas[y][x] == 0) {
                    if (pixelImage.pixels[y][x] != 0) {
                        Assets.font.draw(game.batcher, ""+pixelImage.pixels[y][x], xPos, yPos, 0, Align.center, false);
                    }
                }
                else if (canvas[y][x] != pixelImage.pixels[y][x]) {
                    Assets.font.draw(game.batcher, ""+pixelImage.pixels[y][x], xPos, yPos, 0, Align.center, false);
                }
            }
        }
        game.batcher.end();
    }

    void drawGrid() {
        float startX = centerX - boardWidth / 2f;
        float startY = centerY - boardHeight / 2f;

        float lineAlpha = scaleRange;

        sr.begin(ShapeRenderer.ShapeType.Line);

        for (int rows = 0; rows <= canvas.length; rows++) {
            float yPos = rows * blockWidth + startY;
            sr.setColor(0.5f, 0.5f, 0.5f, lineAlpha);
            sr.line(startX, yPos, boardWidth + startX, yPos);
        }
        for (int cols = 0; cols <= canvas[0].length; cols++) {
            float xPos = cols * blockWidth + startX;
            sr.setColor(0.5f, 0.5f, 0.5f, lineAlpha);
            sr.line(xPos, startY, xPos, boardHeight + startY);
        }

        sr.end();
    }

    public void update() {
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK) && !backPressed) {
            backPressed = true;
            Gdx.app.log("PaintScreen", "Back pressed.");

            saveProgress();

            game.setScreen(new GalleryScreen(game));
        }
    }

    public boolean checkFinished() {
        // Once solved the grid can no longer change, so the cell scan is skipped.
        if(isFinished) {
            return true;
        }

        for (int y = 0; y < canvas.length; y++) {
            for (int x = 0; x < canvas[0].length; x++) {
                int canvasColor = canvas[y][x];
                int correctColor = pixelImage.pixels[y][x];

                if(canvasColor != correctColor) {
                    return false;
                }
            }
        }

        isFinished = true;
        // Records the solved state under the image name and writes it out at once.
        Assets.prefs.putBoolean(imageName, true);
        Assets.prefs.flush();

        return true;
    }

    public void saveProgress() {

        String filename = pixelImage.name;
        FileHandle file = Gdx.files.local(filename);
        // Each cell is stored as one byte, so saved values hold only for palette numbers that fit
        // in a signed byte.
        byte[] rowData = new byte[canvas[0].length];

        for (int y = 0; y < canvas.length; y++) {
            for (int x = 0; x < canvas[0].length; x++) {
                rowData[x] = (byte)canvas[y][x];
            }

            // The first row overwrites any earlier file and later rows append, leaving a file of
            // rows times columns bytes in row order.
            if (y == 0) {
                file.writeBytes(rowData, false);
            }
            else {
                file.writeBytes(rowData, true);
            }
        }

    }

    public void loadProgress() {

        String filename = pixelImage.name;
        FileHandle file = Gdx.files.local(filename);

        if (!file.exists()) {
            initializeBoard();
        }
        else {
            // Expects at least rows times columns bytes in the file, laid out as saveProgress
            // writes them.
            byte[] bytes = file.readBytes();

            for (int y = 0; y < canvas.length; y++) {
                for (int x = 0; x < canvas[0].length; x++) {
                    int index = canvas[0].length * y + x;
                    canvas[y][x] = bytes[index];
                }
            }
        }

    }

    public void drawPlay() {
        GL20 gl = Gdx.gl;

        gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blending is on so the faded grid lines and numbers mix with the blocks beneath them.
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        drawBoard();
        drawGrid();
        drawText();

        sliderPalette.draw(game.batcher, sr);

        if (isFinished) {
            game.batcher.begin();
            game.batcher.draw(Assets.textureCheckmark, Globals.width / 2 - Assets.textureCheckmark.getWidth() / 2, Globals.height / 2 - Assets.textureCheckmark.getHeight() / 2);
            game.batcher.end();
        }

        gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void render(float delta) {
        update();
        drawPlay();
    }

    @Override
    public void pause() {
        saveProgress();
    }

    @Override
    public void resume() {
        loadProgress();
    }

    @Override
    public void dispose() {
        Gdx.app.log("PaintScreen", "dispose()");
        sr.dispose();
        sliderPalette.dispose();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // The slider sees every touch before the board does.
        sliderPalette.touchDown(x, y);
        Gdx.app.log("PaintScreen", "touchDown");
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if(isFinished) {
            saveProgress();
            game.setScreen(new GalleryScreen(game));
        }

        sliderPalette.tap(x, y);
        Gdx.app.log("PaintScreen", "tap: " + x + ", " + y);


        // Gesture y counts down from the top; this flips it to the y-up space the board is drawn
        // in.
        y = Globals.height - y;

        // Taps in the palette strip along the bottom edge never reach the board.
        if (y < sliderPalette.height) {
            return true;
        }

        float distX = Math.abs(x - centerX);
        float distY = Math.abs(y - centerY);
        if (distX > boardWidth / 2f || distY > boardHeight / 2f) {
            Gdx.app.log("PaintScreen", "Out of bounds.");
            return true;
        }

        // Distances from the board's top and left edges in whole blocks: with left edge 140, x 175
        // and 20-pixel blocks, the column is floor(35 / 20) = 1.
        int row = (int) Math.floor(Math.abs((y - boardHeight / 2f - centerY) / blockWidth));
        int col = (int) Math.floor(Math.abs((centerX - boardWidth / 2f - x) / blockWidth));

        // Correct cells are locked, and this also skips cells whose target is 0, since they stay
        // 0.
        if (canvas[row][col] == pixelImage.pixels[row][col]) {
            return true;
        }
        else {
            Gdx.app.log("PaintScreen", "board[" + row +"][" + col + "]");

            switch(sliderPalette.activeTool) {
                case PAINT:
                    Gdx.app.log("PaintScreen", "Paint");
                    // Adds 1 because canvas uses 0 for unpainted while the slider's index counts
                    // from 0.
                    canvas[row][col] = sliderPalette.activeIndex+1;
                    break;
                case FILL:
                    Gdx.app.log("PaintScreen", "Fill");
                    filler.fill(row, col);
                    break;
                case BOMB:
                    Gdx.app.log("PaintScreen", "Bomb");
                    filler.bomb(row, col);
                    break;
                default:
                    break;
            }

            checkFinished();
        }

        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        Gdx.app.log("PaintScreen", "pan");

        sliderPalette.pan(x, y, deltaX, deltaY);

        // Uses the same y flip as tap so drags that start over the palette leave the board in
        // place.
        y = Globals.height - y;

        if(y < sliderPalette.height) {
            return true;
        }

        centerX += deltaX;
        // Screen drag y grows downward, so it is subtracted to move the board in y-up space.
        centerY -= deltaY;

        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        Gdx.app.log("PaintScreen", "panStop");
        sliderPalette.panStop(x, y);
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return true;
    }

    @Override
    public boolean pinch(Vector2 ip1, Vector2 ip2, Vector2 p1, Vector2 p2) {
        Gdx.app.log("PaintScreen", "touchY: " + touchY);

        float mx = (ip1.x + ip2.x) / 2f;
        float my = ((Globals.height - ip1.y) + (Globals.height - ip2.y)) / 2f;

        // Scale, center and finger midpoint are saved only at the first event of a pinch, so each
        // later event works from them and not from the previous frame; pinchStop clears the flag.
        if (!isPinch) {
            scaleOrig = scale;
            centerXOrig = centerX;
            centerYOrig = centerY;
            touchX = mx;
            touchY = my;
            isPinch = true;
        }

        // initial distance between the two pointers
        float d1 = (float)Math.sqrt(Math.pow(ip1.x - ip2.x, 2.0) + Math.pow((Globals.height - ip1.y - (Globals.height - ip2.y)), 2.0));

        // current distance between the two pointers
        float d2 = (float)Math.sqrt(Math.pow(p1.x - p2.x, 2.0) + Math.pow((Globals.height - p1.y - (Globals.height - p2.y)), 2.0));

        // Every 20 pixels of extra finger spread adds 1 to the scale, and the result is clamped to
        // between 1 and scaleMax.
        float d = (d2 - d1) / 20;
        scale = scaleOrig + d;

        scale = scale < 1 ? 1 : scale;
        scale = scale > scaleMax ? scaleMax : scale;

        scaleRange = scale / scaleMax;

        // Offset from the pinch midpoint to the board center, counted in blocks at the starting
        // scale.
        float blocksX = (centerXOrig - touchX) / (blockWidthOriginal * scaleOrig);
        float blocksY = (centerYOrig - touchY) / (blockWidthOriginal * scaleOrig);

        float deltaBlock = (scale - scaleOrig) * blockWidthOriginal;

        float xDistance = blocksX * deltaBlock;
        float yDistance = blocksY * deltaBlock;

        // Moves the center by that many blocks times the change in block width, so the point under
        // the fingers stays put: with 20-pixel blocks, center 240 and midpoint 140, blocksX is 5,
        // and going from scale 1 to 3 moves the center to 440, where 140 is again 5 blocks of 60
        // pixels away.
        centerX = centerXOrig + xDistance;
        centerY = centerYOrig + yDistance;

        return false;
    }

    @Override
    public void pinchStop() {
        Gdx.app.log("PaintScreen", "pinchStop");
        isPinch = false;
    }
}
