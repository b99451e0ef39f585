/*
 * Static asset and save-data store shared by the screens. load must run first, because it opens
 * the preferences that the tool counts, the drawn list and saveToolAmounts all use. loadJSON fills
 * the image-name list and sets isLoaded, which LogoScreen polls before opening the gallery. Drawn
 * images are kept as a single semicolon-separated preference string.
 */
package com.lormetia.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.lormetia.pixelpainterholiday.helper.Globals;

public class Assets
{
	public static Preferences prefs;
	public static BitmapFont font;
	public static Texture textureCheckmark;
    public static String[] pixelImages;
    public static boolean isLoaded = false;
    public static Sprite[] loadedSprites;
    public static float saveOffsetY = 0;
    public static int saveMode = 1;
	
	public static Texture loadTexture(String file)
	{
		return new Texture(Gdx.files.internal(file));
	}
	
	public static void load()
	{
		prefs = Gdx.app.getPreferences("prefs");
		// Fill and bomb counts start at 2 when nothing has been saved yet.
		Globals.amountFills = prefs.getInteger("fills", 2);
		Globals.amountBombs = prefs.getInteger("bombs", 2);
		font = new BitmapFont(Gdx.files.internal("font.fnt"), Gdx.files.internal("font.png"), false);
        textureCheckmark = loadTexture("checkmark.png");
	}
	
	// Save tool amounts to preferences
	public static void saveToolAmounts()
	{
		prefs.putInteger("fills", Globals.amountFills);
		prefs.putInteger("bombs", Globals.amountBombs);
		prefs.flush();
	}
	
	public static void saveToDrawn(String name)
	{
		// Names are stored as a;b; with a trailing separator. The check ignores case, so Tree is
		// not added when tree is already listed.
		String s = prefs.getString("drawn", "");
		String[] drawnArt = s.split(";");
		for(String art: drawnArt)
		{
			if (art.equalsIgnoreCase(name))
			{
				Gdx.app.log("Assets(saveToDrawn)", "Already on list.");
				return;
			}
		}
		s += name + ";";	
		Gdx.app.log("Assets(saveToDrawn)", "Adding to list...");
		Gdx.app.log("Assets(saveToDrawn)", s);
		prefs.putString("drawn", s);
		prefs.flush();	
	}
	
	public static String[] getDrawn()
	{
		String s = prefs.getString("drawn", "");
		// Without this check, split would turn the empty string into one empty name. With data,
		// a;b; splits to {a, b} because trailing empty parts are dropped.
		if (s.equalsIgnoreCase(""))
		{
			Gdx.app.log("Assets(getDrawn)", "No images drawn yet.");
			return new String[]{};
		}
		Gdx.app.log("Assets(getDrawn)", s);
		return s.split(";");
	}
	
	public static void playSound(Sound sound)
	{
		sound.play(1);
	}
	
	public static void setFontSize(float px)
	{
		// The space advance already includes the current scale, so dividing it out gives the
		// unscaled width. For example, 16 at scale 2 gives 8, and asking for 24 px then sets scale
		// 3.
		float spaceWidth = font.getSpaceXadvance();
		float defaultSpaceWidth = spaceWidth / font.getScaleX();
		float scale = px / defaultSpaceWidth;
		font.getData().setScale(scale);
	}
	
	public static void loadJSON(){
		JsonReader jsonReader = new JsonReader();
		JsonValue jsonVal = jsonReader.parse(Gdx.files.internal("json/images.json"));
		JsonValue jsonItems = jsonVal.get("images");
		pixelImages = new String[jsonItems.size];
		Gdx.app.log("GalleryScreen", "Images: " + pixelImages.length);

		for(int i= 0; i < jsonItems.size; i++){
            pixelImages[i] = jsonItems.getString(i);
            
		}
		isLoaded = true;
	}
}
