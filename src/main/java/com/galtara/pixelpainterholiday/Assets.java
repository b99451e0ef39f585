/*
 * Holds state that the screens share through static fields: the font, the checkmark texture, the
 * preferences handle, the image name list, the gallery's thumbnail cache, and its saved scroll
 * offset and mode. load must run before the members that read prefs or font. loadJSON fills
 * pixelImages and then sets isLoaded, which LogoScreen polls. Preferences hold the fill and bomb
 * counts, a semicolon-separated list of drawn images, and per-image finished flags that
 * GalleryScreen reads.
 */
package com.galtara.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galtara.pixelpainterholiday.helper.Globals;

public class Assets {
    public static BitmapFont font;
    public static Texture textureCheckmark;
    public static Preferences prefs;
    /**
     * Cache of the mode 1 gallery thumbnails. GalleryScreen fills it, reuses it, and sets it to
     * null on pause and dispose.
     */
    public static Sprite[] loadedSprites;
    public static String[] pixelImages;
    public static boolean isLoaded = false; //Set once the image list has been read
    /**
     * These let a rebuilt GalleryScreen return to the scroll position and mode it had when an
     * image was opened.
     */
    public static float saveOffsetY = 0;
    public static int saveMode = 1;

    public Assets() {

    }

    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static void load() {
        prefs = Gdx.app.getPreferences("prefs");
        // When nothing has been saved yet, each tool starts at 2.
        Globals.amountFills = prefs.getInteger("fills", 2);
        Globals.amountBombs = prefs.getInteger("bombs", 2);

        font = new BitmapFont(Gdx.files.internal("font.fnt"),Gdx.files.internal("font.png"), false);

        textureCheckmark = loadTexture("checkmark.png");
    }

    public static void saveToolAmounts() {
        prefs.putInteger("fills", Globals.amountFills);
        prefs.putInteger("bombs", Globals.amountBombs);
        // flush writes both values to storage; until then the puts are only held in memory.
        prefs.flush();
    }

    /**
     * The list is stored with a trailing separator, so adding "bell" to "tree;star;" gives
     * "tree;star;bell;". Names that differ only in case count as already listed.
     */
    public static void saveToDrawn(String name) {
        String drawnList = prefs.getString("drawn", "");
        String[] drawnArt = drawnList.split(";");

        for (String art : drawnArt) {
            if (art.equalsIgnoreCase(name)) {
                Gdx.app.log("Assets(saveToDrawn)", "Already on list.");
                return;
            }
        }

        drawnList += name + ";";
        Gdx.app.log("Assets(saveToDrawn)", "Adding to list...");
        Gdx.app.log("Assets(saveToDrawn)", drawnList);

        prefs.putString("drawn", drawnList);
        prefs.flush();
    }

    public static String[] getDrawn() {
        String drawnList = prefs.getString("drawn", "");
        if (drawnList.equalsIgnoreCase("")) {
            Gdx.app.log("Assets(getDrawn)", "No images drawn yet.");
            return new String[0];
        }
        Gdx.app.log("Assets(getDrawn)", drawnList);

        // String.split drops the trailing empty entry, so "tree;star;" yields two names.
        return drawnList.split(";");
    }

    public static void playSound(Sound sound) {
        sound.play(1f);
    }

    /**
     * The space advance divided by the current scale gives the unscaled space width. For example,
     * an advance of 20 at scale 2 gives 10, so px 30 sets scale 3, making a space px wide.
     */
    public static void setFontSize(float px) {
        float spaceWidth = font.getSpaceXadvance();
        float defaultSpaceWidth = spaceWidth / font.getScaleX();
        float scale = px/ defaultSpaceWidth;
        font.getData().setScale(scale);
    }

    public static void loadJSON() {
        JsonReader jsonReader = new JsonReader();
        // The file's "images" entry is read as an array of image name strings.
        JsonValue jsonImages =  jsonReader.parse(Gdx.files.internal("json/images.json")).get("images");
        pixelImages = new String[jsonImages.size];
        Gdx.app.log("GalleryScreen", "Images: " + pixelImages.length);
        for (int i = 0; i < jsonImages.size; i++) {
            pixelImages[i] = jsonImages.getString(i);
        }
        // This is set last, so a poller never sees isLoaded before the array is filled.
        isLoaded = true;
    }
}
