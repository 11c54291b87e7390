/*
 * Static screen routing plus the table of stages. init must be given the Freeland instance before
 * any other method runs, because each navigation call does setScreen by name on that static field.
 * Stage lists the levels in play order with their asset paths, scoring parameters, display name
 * and area number. getNextStage walks that declared order, and the calculate methods turn a
 * StageStats into a final score.
 */
package siema.freeland.main;

public class Navigation {

	private static Freeland game;

	public static void init(Freeland game) {
		Navigation.game = game;
	}

	public static void goToMainMenu() {
		game.setScreen("MainMenu");
	}

	public static void goToOptions() {
		game.setScreen("Options");
	}

	public static void continueLastGame() {
		startLevel();
	}

	public static void goToLevelSelection() {
		game.setScreen("LevelSelection");
	}

	/**
	 * Clears saved progress first, then starts at openisland1 rather than at the first declared
	 * constant, and goes on to character selection.
	 */
	public static void startNewGame() {
		GameData.clear();
		GameData.getInstance().setCurrentStage(Stage.openisland1);
		goToCharacterSelection();
	}

	public static void goToCharacterSelection() {
		game.setScreen("CharacterSelection");
	}

	public static void startLevel() {
		game.setScreen("Gameplay");
	}

	public static void playIntro(Stage level) {
	}

	public static void playOutro(Stage level) {
	}

	/**
	 * Linear scan in declaration order that returns the constant after currentStage. For example,
	 * openisland2 gives commonmountain1. It returns null for distroboss (the last constant) and
	 * for null or unmatched input.
	 */
	public static Stage getNextStage(Stage currentStage) {
		// next stage
		Stage[] stages = Stage.values();
		Stage nextStage = null;
		boolean nextStageFlag = false; 
		for (Stage stage : stages) {
			if (nextStageFlag) {
				nextStage = stage;
				break;
			}
			if (stage.equals(currentStage)) {
				nextStageFlag = true;
			}
		}
		return nextStage;
	}

	public static void finalFullCredits() {
		goToMainMenu();
	}

	public static void finalCredits() {
		goToMainMenu();
	}

	/**
	 * The constructor's argument order differs from the field order: layout, music, parTime,
	 * wikiScore, advantageSecondScore, maxComboBonus, intro, outro, name, area. Every stage uses
	 * par 90, 10 per wiki, 100 per second under par and 500 per combo. Area 0 marks the two boss
	 * stages.
	 */
	public static enum Stage {

		freeland1("data/levels/freeland/freeland1.svg", null, 90, 10, 100, 500, null, null, "Freeland",1),
		freeland2("data/levels/freeland/freeland2.svg", null, 90, 10, 100, 500, null, null, "Freeland",2),

		openisland1("data/levels/openIsland/openIsland1.svg", "data/music/burn_rubber.mod", 90, 10, 100, 500, null, null,  "Open Island",1),
		openisland2("data/levels/openIsland/openIsland2.svg", "data/music/street_game.xm", 90, 10, 100, 500, null, null,  "Open Island",2),

		commonmountain1("data/levels/openIsland/openIsland1.svg", "data/music/84556-rain.xm", 90, 10, 100, 500, null, null, "Common Mountains",1),
		commonmountain2("data/levels/openIsland/openIsland1.svg", "data/music/beyond-874.mod", 90, 10, 100, 500, null, null, "Common Mountains",2),

		trialcity1("data/levels/openIsland/openIsland1.svg", "data/music/burn_rubber.mod", 90, 10, 100, 500, null, null, "Trial City",1),
		trialcity2("data/levels/openIsland/openIsland1.svg", "data/music/chubby1.xm", 90, 10, 100, 500, null, null, "Trial City",2),

		flaxidfortress1("data/levels/openIsland/openIsland1.svg", "data/music/curt_cool_-_revisiting_the_90s.mod", 90, 10, 100, 500, null, null, "Flaxid Fortress",1),
		flaxidfortress2("data/levels/openIsland/openIsland1.svg", "data/music/burn_rubber.mod", 90, 10, 100, 500, null, null, "Flaxid Fortress",2),

		finalboss("data/levels/openIsland/openIsland1.svg", "data/music/84556-rain.xm", 90, 10, 100, 500, null, null, "Final Boss",0),
		distroboss("data/levels/openIsland/openIsland1.svg", "data/music/street_game.xm", 90, 10, 100, 500, null, null, "Real Final Boss",0);

		private String layoutFileName;
		private String musicFileName;
		private String introFileName;
		private String outroFileName;

		private int maxComboBonus;
		private float parTime;
		private int advantageSecondScore;
		private int wikiScore;
		private String name;
		private int area;

		private Stage(String layout, String music, float parTime, int wikiScore,
				int advantageSecondScore, int maxComboBonus, String intro,
				String outro, String name,int area) {
			this.layoutFileName = layout;
			this.musicFileName = music;
			this.introFileName = intro;
			this.outroFileName = outro;
			this.maxComboBonus = maxComboBonus;
			this.name = name;
			this.area = area;
			this.wikiScore = wikiScore;
			this.parTime = parTime;
			this.advantageSecondScore = advantageSecondScore;
		}

		public String getLayoutFileName() {
			return layoutFileName;
		}

		public String getMusicFileName() {
			return musicFileName;
		}

		public String getIntroFileName() {
			return introFileName;
		}

		public String getOutroFileName() {
			return outroFileName;
		}

		public String getName(){
			return name;
		}

		public int getArea(){
			return area;
		}

		/**
		 * Linear in the longest combo; for example, a max combo of 7 gives 7 × 500 = 3500.
		 */
		public int calculateComboBonus(StageStats stats) {
			return stats.getMaxCombo() * maxComboBonus;
		}

		/**
		 * Pays only when the run beats par: time 80.5 against par 90 gives floor(9.5 × 100) = 950,
		 * and any time at or over par gives 0.
		 */
		public int calculateTimeBonus(StageStats stats) {
			return parTime > stats.getTime() ? (int) Math
					.floor((parTime - stats.getTime())
							* advantageSecondScore) : 0;
		}

		/**
		 * Wikis times wikiScore, so 3 wikis give 30; a count of zero or below gives 0.
		 */
		public int calculateWikiBonus(StageStats stats) {
			return stats.getWikis() > 0 ? stats.getWikis() * wikiScore : 0;
		}

		/**
		 * The run's own score plus the combo, time and wiki bonuses.
		 */
		public int calculateFinalScore(StageStats stats) {
			return stats.getCurrentScore() + calculateComboBonus(stats)
					+ calculateTimeBonus(stats) + calculateWikiBonus(stats);
		}
	}

}
