/*
 * Holds every music track and sound effect as static fields, loaded by init from the internal
 * data/music and data/sfx folders. All fields stay null until init runs. Menu and island music
 * loop, while the siema and endLevel tracks play once.
 */
package siema.freeland.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Audio {
	public static Music siema;
	public static void init() {
		Audio.siema = Audio.getMusic("siema.mp3");
		Audio.siema.setLooping(false);
		
		Audio.mainMenu = Audio.getMusic("menu.ogg");
		Audio.mainMenu.setLooping(true);
		
		Audio.openIsland = Audio.getMusic("openIsland1.ogg");
		Audio.openIsland.setLooping(true);
		
		Audio.endLevel = Audio.getMusic("endLevel.ogg");
		Audio.endLevel.setLooping(false);
		
		Audio.breaking = Audio.getSound("breaking.ogg");
		Audio.cancel = Audio.getSound("cancel.ogg");
		Audio.enemyDie = Audio.getSound("enemyDie.ogg");
		Audio.jump = Audio.getSound("jump.mp3");
		Audio.ok = Audio.getSound("ok.mp3");
		Audio.pause = Audio.getSound("pause.mp3");
		Audio.playerHit = Audio.getSound("playerHit.ogg");
		Audio.splash = Audio.getSound("splash.ogg");
		Audio.spring = Audio.getSound("spring.ogg");
		Audio.wiki = Audio.getSound("wiki.ogg");
		Audio.die = Audio.getSound("die.ogg");
	}
	
	
	public static Music mainMenu;
	public static Music openIsland;
	public static Music endLevel;
	
	
	public static Sound breaking;
	public static Sound cancel;
	public static Sound enemyDie;
	public static Sound jump;
	public static Sound ok;
	public static Sound pause;
	public static Sound playerHit;
	public static Sound splash;
	public static Sound spring;
	public static Sound wiki;
	public static Sound die;
	
	private static Music getMusic(String filename) {
		// Music is created from an internal file path. libGDX throws a GdxRuntimeException if the
		// file cannot be loaded.
		return Gdx.audio.newMusic(Gdx.files.internal("data/music/"+filename));
	}
	
	private static Sound getSound(String filename) {
		// Sound effects come from data/sfx, separate from the music folder.
		return Gdx.audio.newSound(Gdx.files.internal("data/sfx/"+filename));
	}
}
