/*
 * Loads a picture from an internal JSON file: metadata, a hex colour palette with gray twins, and
 * a grid of 1-based palette numbers where 0 marks an empty cell. The constructor must parse the
 * JSON before loadPalette and loadPixels read it. draw paints the grid in gray, one square of
 * blockWidth per cell. setWidth and setHeight rescale that block size so the picture fits a
 * length, and getWidth and getHeight derive sizes back from it.
 */
package com.galtara.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class PixelImage {
    JsonValue json;
    public int[][] pixels;
    public Color[] palette;
    public Color[] paletteGray;
    public String name;
    String thumb;
    String finished;
    int id;

    float blockWidth;
    float x;
    float y;

    public PixelImage(String jsonFile) {
        json = loadJSON(jsonFile);
        // Default block size until setWidth or setHeight rescales it.
        blockWidth = 3;
        // Also reads name, id, gray and finished, so the JSON needs each of those keys.
        loadPalette();
        loadPixels();
    }

    private JsonValue loadJSON(String jsonFile) {
        JsonReader jsonReader = new JsonReader();
        return jsonReader.parse(Gdx.files.internal(jsonFile));
    }

    private void loadPalette() {
        JsonValue jsonPalette = json.get("palette");

        name = json.getString("name");
        id = json.getInt("id");
        thumb = json.getString("gray");
        finished = json.getString("finished");

        palette = new Color[jsonPalette.size];
        paletteGray = new Color[jsonPalette.size];

        for (int i = 0; i < jsonPalette.size; i++) {
            // Each entry is read as hex RRGGBB, e.g. "ff8000" gives r=255/255, g=128/255, b=0.
            // Dividing by 255 means a channel of ff maps to 1.
            int colorText = Integer.parseInt(jsonPalette.getString(i), 16);
            float r = ((0xff0000 & colorText) >> 16) / 255f;
            float g = ((0xff00 & colorText) >> 8) / 255f;
            float b = (0xff & colorText) / 255f;
            // Gray is the plain mean of the channels, e.g. "ff8000" gives (1 + 0.502 + 0) / 3,
            // about 0.5.
            float gray = (r + g + b) / 3f;
            palette[i] = new Color(r, g, b, 1);
            paletteGray[i] = new Color(gray, gray, gray, 1);
        }
    }

    private void loadPixels() {
        JsonValue jsonImage = json.get("image");
        int rows = jsonImage.size;
        // Column count comes from the first row, so the image needs one row; shorter later rows
        // leave trailing zeros, which draw skips.
        int cols = jsonImage.get(0).size;
        Gdx.app.log("PixelImage", rows + ", " + cols);

        pixels = new int[rows][cols];
        for (int i = 0; i < jsonImage.size; i++) {
            JsonValue row = jsonImage.get(i);
            for (int j = 0; j < row.size; j++) {
                pixels[i][j] = row.getInt(j);
            }
        }
    }

    public void draw(ShapeRenderer sr, float startX, float startY) {
        // One begin/end pair wraps the whole grid, so sr must not already be drawing when this is
        // called.
        sr.begin(ShapeRenderer.ShapeType.Filled);
        // Row 0 is placed highest: yPos = (rows - 1 - y) * blockWidth. So the last row sits at
        // startY, and row 0 sits rows - 1 blocks above it.
        for (int y = pixels.length - 1; y >= 0; y--) {
            for (int x = 0; x < pixels[0].length; x++) {
                // Value 1 picks paletteGray[0]; 0 gives -1 and is skipped, while a value above the
                // palette size would index past the end.
                int paletteIndex = pixels[y][x] - 1;
                if (paletteIndex < 0) continue;
                Color color = paletteGray[paletteIndex];
                sr.setColor(color);
                float xPos = x * blockWidth + startX;
                float yPos = (pixels.length - 1 - y) * blockWidth + startY;
                sr.rect(xPos, yPos, blockWidth, blockWidth);
            }
        }
        sr.end();
    }

    public int getId() {
        return id;
    }

    public String getThumb(){
        return thumb;
    }

    public String getFinished() {
        return finished;
    }

    public float getWidth(){
        return blockWidth * pixels[0].length; // current block width multiply by length
    }

    public float getHeight(){
        return blockWidth * pixels.length;
    }

    public void setWidth(float width){
        // Both setters write the shared blockWidth, so the last call wins and blocks stay square,
        // e.g. 300 across 60 columns gives 5.
        this.blockWidth = width / pixels[0].length;
    }

    public void setHeight(float height){
        this.blockWidth = height / pixels.length;
    }
}
