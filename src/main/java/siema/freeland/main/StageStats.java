/*
 * Read-only record of one stage run (score, longest combo, time, wikis collected and character),
 * consumed by Stage's bonus and final-score methods.
 */
package siema.freeland.main;

public class StageStats {

	private int currentScore = 0;
	private int maxCombo = 0;
	private float time = 0;
	private int wikis = 0;
	
	private GameData.Character character;
	
	public StageStats(int currentScore, int maxCombo, float time, int wikis, GameData.Character character) {
		super();
		this.currentScore = currentScore;
		this.maxCombo = maxCombo;
		this.time = time;
		this.wikis = wikis;
		this.character = character;
	}
	
	public int getCurrentScore() {
		return currentScore;
	}
	
	public int getMaxCombo() {
		return maxCombo;
	}
	
	public float getTime() {
		return time;
	}
	
	public int getWikis() {
		return wikis;
	}
	
	public GameData.Character getCharacter() {
		return character;
	}
	
}
