/*
 * Acts as a static registry of texture atlases, bitmap fonts and standalone textures keyed by
 * name, filled by init. Region and frame lookups search every atlas and return the first match.
 * HashMap iteration order is unspecified, so a name present in two atlases may resolve to either
 * one. init must run before any lookup, including object constructors that fetch regions.
 */
package siema.freeland.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {
	public static HashMap<String, TextureAtlas> atlasList;
	public static HashMap<String, BitmapFont> fontList;
	public static HashMap<String, Texture> textureList;
	
	public static void init () {
		textureList = new HashMap<String, Texture>();
		atlasList = new HashMap<String, TextureAtlas>();
		fontList = new HashMap<String, BitmapFont>();
		
		addAtlas("main", "data/gfx/mainTexture.atlas", "data/gfx/");
		addAtlas("mainMenu", "data/gfx/mainMenu.atlas", "data/gfx/");
		addAtlas("characterSelection", "data/gfx/characterSelection.atlas", "data/gfx/");
		addAtlas("gameOsd", "data/gfx/gameOsd.atlas", "data/gfx/");
		addTexture("waterSurface", "data/gfx/waterSurface.png");
				
		// These three fonts are loaded inline from the same data/fnt folder that addFont uses.
		fontList.put("hud3", new BitmapFont (Gdx.files.internal("data/fnt/hud3.fnt"), false));
		fontList.put("levelPresentationStageName", new BitmapFont (Gdx.files.internal("data/fnt/levelPresentationStageName.fnt"), false));
		fontList.put("scoreDisplay", new BitmapFont (Gdx.files.internal("data/fnt/scoreDisplay.fnt"), false));
		addFont("characterSelection", "characterSelection2.fnt");
		addFont("levelEndingScore", "levelEndingScore.fnt");
	}
	
	public static void addTexture (String textureName, String imageFileName) {
		// new Texture(String) resolves the path as an internal file. Reusing a name replaces the
		// map entry without disposing the old texture.
		textureList.put(textureName, new Texture(imageFileName));
	}

	public static  Texture getTexture (String textureName) {
		return textureList.get(textureName);
	}
	
	public static void addFont (String fontName, String fontFilename) {
		fontList.put(fontName, new BitmapFont (Gdx.files.internal("data/fnt/" + fontFilename), false));
	}
	
	public static void addAtlas (String atlasName, String atlasFileName, String resourceDirectoryName) {
		atlasList.put(atlasName, new TextureAtlas(Gdx.files.internal(atlasFileName), Gdx.files.internal(resourceDirectoryName)));
	}
	
	public static void removeAtlas (String atlasName) {
		// An unknown name makes get return null, so dispose throws a NullPointerException. Regions
		// taken from this atlas become unusable after dispose.
		atlasList.get(atlasName).dispose();
		atlasList.remove(atlasName);
	}
	
	//returns first occurance of keyword within all atlases found
	public static TextureRegion getTextureRegion (String name) {
		// Returns null when no atlas has the region. Callers that read getRegionWidth right away
		// would then throw.
		TextureAtlas.AtlasRegion buf = null;
		for (Map.Entry<String, TextureAtlas> atlas : atlasList.entrySet()) {
			buf = atlas.getValue().findRegion(name);
			if (buf != null) {
				break;
			}
		}
		return buf;
	}
	
	public static TextureRegion getFrame (String name, int i) {
		TextureAtlas.AtlasRegion buf = null;
		for (Map.Entry<String, TextureAtlas> atlas : atlasList.entrySet()) {
			// findRegion(name, i) matches a region with that name and packing index, as in
			// getFrame("copyLogo", 4).
			buf = atlas.getValue().findRegion(name, i);
			if (buf != null) {
				break;
			}
		}	
		return buf;
	}
}
