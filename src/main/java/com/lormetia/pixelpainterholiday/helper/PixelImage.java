/*
 * Loads a picture from an internal JSON file: its name, id, two image-path strings, a palette of
 * hex RGB colors and a grid of 1-based palette indexes. Each palette color also gets a gray
 * version. draw renders the grid with a ShapeRenderer as gray squares of side blockWidth, flipped
 * so row 0 is on top. The size setters rescale blockWidth to fit a target size.
 */
package com.lormetia.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class PixelImage {

    public int[][] pixels; // list of pixels w/ palette index, 1 based, values below 1 mean no color
    public Color[] palette;
    public Color[] paletteGray;
    public String name;
    int id;
    float blockWidth;
    float x, y;
    String thumb;
    String finished;

    JsonValue json;

    /**
     * json must be parsed first, because loadPalette and loadPixels both read it. blockWidth
     * starts at 3 until setWidth or setHeight rescales it.
     */
    public PixelImage(String jsonPath) {
        json = loadJSON(jsonPath);
        blockWidth = 3;

        loadPalette();
        loadPixels();
    }

    private JsonValue loadJSON(String jsonPath) {
        JsonReader jsonReader = new JsonReader();
        return jsonReader.parse(Gdx.files.internal(jsonPath));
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
            // Each palette entry is a hex RGB string. For example, "ff8000" gives r = 255/255 = 1,
            // g = 128/255 ≈ 0.502 and b = 0.
            int color = Integer.parseInt(jsonPalette.getString(i), 16);

            float r = ((color & 0xff0000) >> 16) / 255.f;
            float g = ((color & 0xff00) >> 8) / 255.f;
            float b = (color & 0xff) / 255.f;


            // Gray is the plain average of the three channels: "ff8000" gives (1 + 0.502 + 0) / 3
            // ≈ 0.501.
            float gray = (r + g + b) / 3.0f;

            palette[i] = new Color(r, g, b, 1);
            paletteGray[i] = new Color(gray, gray, gray, 1);

        }
    }

    private void loadPixels() {
        JsonValue jsonImage = json.get("image");

        int rows = jsonImage.size;
        // The column count comes from the first row only, so every row is expected to have that
        // many entries.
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

        sr.begin(ShapeRenderer.ShapeType.Filled);

        // Rows are walked from the last array index up, and yPos flips them so that row 0 lands on
        // top. With 3 rows, row 0 is drawn at startY + 2 * blockWidth and row 2 at startY.
        for(int y=pixels.length-1; y>=0; y--) {
            for (int x = 0; x < pixels[0].length; x++) {
                // Stored indexes are 1-based, so subtracting 1 gives the palette slot. A stored 0
                // or below leaves that square undrawn.
                int val = pixels[y][x]-1;

                if(val >= 0) {

                    Color color = paletteGray[val];

                    sr.setColor(color);
                    float xPos = x*blockWidth+startX;
                    float yPos = (pixels.length-1-y)*blockWidth+startY;
                    sr.rect(xPos, yPos, blockWidth, blockWidth);
                }
            }
        }

        sr.end();


    }
    public int getId(){
        return id;
    }
    public String getThumb() {
        return thumb;
    }

    public String getFinished() {
        return finished;
    }

    public float getWidth(){
        return blockWidth * pixels[0].length;
    }
    public float getHeight() { return blockWidth * pixels.length; }

    /**
     * setWidth and setHeight both overwrite blockWidth, so the later call wins. For example,
     * setWidth(300) on 40 columns gives 7.5.
     */
    public void setWidth(float w){
        blockWidth = w/pixels[0].length;
    }
    public void setHeight(float h){
        blockWidth =h/pixels.length;
    }

}
