/*
 * Plays the end-of-stage screen over the running game: a white veil fades in, and the stage name,
 * a legend and an optional license line zoom and fade in. Score rows then slide in from both
 * sides, each score part counts down in turn while a total counts up, and the screen fades to
 * black. The constructor schedules the text and slide tweens on a private TweenManager. setStats
 * must follow before the first render to schedule the counters. render advances the tweens by dt,
 * draws everything and sets the flag read by done().
 */
package siema.freeland.main;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Quart;
import aurelienribon.tweenengine.primitives.MutableFloat;
import aurelienribon.tweenengine.primitives.MutableInteger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import siema.freeland.res.ImageCache;

public class LevelEnding {
  /**
   * Counting speed: a score of 4000 takes 4000 / 2000 = 2 seconds. The same rate also decides when
   * later counters, the fade to black and the end of the screen happen.
   */
  private static final float POINTS_PER_SECOND = 2000;

  private static final float FADE_DELAY = 0.5f;
  private static final float FADE_TIME = 0.5f;

  /**
   * Score rows start sliding in 0.1 s apart, from 2.0 s to 2.4 s, so each row trails the one above
   * it.
   */
  private static final float CURRENT_SCORE_DELAY = 2.0f;
  private static final float MAXCOMBO_SCORE_DELAY = 2.1f;
  private static final float TIME_SCORE_DELAY = 2.2f;
  private static final float WIKI_SCORE_DELAY = 2.3f;
  private static final float TOTAL_SCORE_DELAY = 2.4f;

  private static final float CURRENT_SCORE_ANIMATION_TIME = 0.5f;
  private static final float MAXCOMBO_SCORE_ANIMATION_TIME = 0.5f;
  private static final float TIME_SCORE_ANIMATION_TIME = 0.5f;
  private static final float WIKI_SCORE_ANIMATION_TIME = 0.5f;
  private static final float TOTAL_SCORE_ANIMATION_TIME = 0.5f;

  /**
   * Counting starts at 2.9 s, when the last row has finished arriving, since it starts at 2.4 s
   * and slides for 0.5 s.
   */
  private static final float START_COUNT_DELAY = 2.9f;
  private static final float TIME_AFTER_COUNT = 0.5f;

  private static final float BLACKFADE_TIME = 1;

  private static final float TITLE_DELAY = 1.0f;
  private static final float TITLE_ANIMATION_TIME = 1.0f;

  private static final float LEGEND_DELAY = 1.5f;
  private static final float LEGEND_ANIMATION_TIME = 1.0f;

  private static final float LICENSE_DELAY = 2.0f;
  private static final float LICENSE_ANIMATION_TIME = 1.0f;

  /**
   * Extra time the screen stays fully black after the fade, before done() reports true.
   */
  private static final float BLACK_TIME = 0.5f;

  /**
   * Both fonts come from the shared ImageCache, so dispose() leaves them alone; the stage-name
   * font is rescaled for each of the three texts drawn with it.
   */
  private BitmapFont stageNameFont = ImageCache.fontList.get("levelPresentationStageName");

  private BitmapFont scoreFont = ImageCache.fontList.get("levelEndingScore");

  private ShapeRenderer sr;
  private SpriteBatch sb;

  /**
   * Alpha of the white veil over the game, tweened from 0 to 0.5.
   */
  private MutableFloat fadeFromGameFactor;

  /**
   * Reused measurer; each string is measured just before it is drawn, so its size only describes
   * the text drawn next.
   */
  private GlyphLayout fontBounds = new GlyphLayout();
  /**
   * Seconds since the first render, compared against the end time to set done.
   */
  private float time;
  private boolean done;

  private StageStats stats;

  private TweenManager tweenEngine;
  private GameData gd;

  // animation helpers
  private DummyObject titleTextHelper;
  private DummyObject legendTextHelper;
  private DummyObject licenseTextHelper;

  /**
   * Each row's x runs from 0 to 1 and is used by getValue as a fraction, not a pixel position, so
   * a row's label and number share one helper.
   */
  private DummyObject currentScoreTextHelper;
  private DummyObject comboScoreTextHelper;
  private DummyObject timeScoreTextHelper;
  private DummyObject wikiScoreTextHelper;
  private DummyObject totalScoreTextHelper;

  /**
   * Displayed counters: the four parts drain from their value to 0 and the total climbs from 0,
   * all at POINTS_PER_SECOND.
   */
  private MutableInteger currentScoreCount;
  private MutableInteger comboBonusCount;
  private MutableInteger timeBonusCount;
  private MutableInteger wikiBounsCount;
  private MutableInteger totalScoreCount;

  /**
   * Alpha of the closing black rectangle, 0 until counting has ended plus TIME_AFTER_COUNT.
   */
  private MutableFloat fadeToBlack;

  private String levelName;
  private String legend;
  private String license;

  /**
   * Call once after the constructor, which creates the gd and tweenEngine used here, and before
   * render, which reads stats and the counters created here.
   */
  public void setStats(StageStats stats) {
    this.stats = stats;

    // initialize numbers for yet another massive tweening
    currentScoreCount = new MutableInteger(this.stats.getCurrentScore());
    comboBonusCount =
        new MutableInteger(gd.getCurrentStage().calculateComboBonus(this.stats));
    timeBonusCount =
        new MutableInteger(gd.getCurrentStage().calculateTimeBonus(this.stats));
    wikiBounsCount =
        new MutableInteger(gd.getCurrentStage().calculateWikiBonus(this.stats));
    totalScoreCount = new MutableInteger(0);

    // countdown magic goes here
    Tween.to(currentScoreCount, 0, currentScoreCount.intValue() / POINTS_PER_SECOND)
        .target(0).delay(START_COUNT_DELAY).ease(Linear.INOUT).start(tweenEngine);
    // Each counter waits for the earlier ones: with a score of 4000 and a combo bonus of 1000, the
    // score drains from 2.9 s to 4.9 s and the combo bonus from 4.9 s to 5.4 s.
    Tween.to(comboBonusCount, 0, comboBonusCount.intValue() / POINTS_PER_SECOND)
        .target(0)
        .delay(START_COUNT_DELAY + currentScoreCount.intValue() / POINTS_PER_SECOND)
        .ease(Linear.INOUT).start(tweenEngine);
    Tween
        .to(timeBonusCount, 0, timeBonusCount.intValue() / POINTS_PER_SECOND)
        .target(0)
        .delay(
            START_COUNT_DELAY + currentScoreCount.intValue() / POINTS_PER_SECOND
            + comboBonusCount.intValue() / POINTS_PER_SECOND).ease(Linear.INOUT)
        .start(tweenEngine);
    Tween
        .to(wikiBounsCount, 0, wikiBounsCount.intValue() / POINTS_PER_SECOND)
        .target(0)
        .delay(
            START_COUNT_DELAY + currentScoreCount.intValue() / POINTS_PER_SECOND
                + comboBonusCount.intValue() / POINTS_PER_SECOND
                + timeBonusCount.intValue() / POINTS_PER_SECOND).ease(Linear.INOUT)
        .start(tweenEngine);
    // The total starts at 2.9 s with the first counter and runs for finalScore / 2000 seconds. The
    // fade and the end time in render use that same length, so it lines up with the parts'
    // sequence only when the final score equals their sum.
    Tween
        .to(totalScoreCount, 0,
            gd.getCurrentStage().calculateFinalScore(this.stats) / POINTS_PER_SECOND)
        .target(gd.getCurrentStage().calculateFinalScore(this.stats))
        .delay(START_COUNT_DELAY).ease(Linear.INOUT).start(tweenEngine);

    fadeToBlack = new MutableFloat(0);
    // Example: a final score of 6000 starts the fade at 2.9 + 3 + 0.5 = 6.4 s, and the screen is
    // fully black at 7.4 s.
    Tween
        .to(fadeToBlack, 0, BLACKFADE_TIME)
        .target(1)
        .delay(
            START_COUNT_DELAY
                + gd.getCurrentStage().calculateFinalScore(this.stats) / POINTS_PER_SECOND
                + TIME_AFTER_COUNT).ease(Quad.OUT).start(tweenEngine);
  }

  /**
   * The projection matrices are taken from the screen camera once here, at construction.
   */
  public LevelEnding() {
    sr = new ShapeRenderer();
    sr.setProjectionMatrix(Freeland.screenCamera.combined);
    sb = new SpriteBatch();
    sb.setProjectionMatrix(Freeland.screenCamera.combined);

    gd = GameData.getInstance();

    levelName = gd.getCurrentStage().getName();
    // A positive area number is appended after a localized word; 0 or less shows the stage name
    // alone.
    if (gd.getCurrentStage().getArea() > 0) {
      levelName += " " + Freeland.i18n.getString("common_area") + " "
          + gd.getCurrentStage().getArea();
    }
    legend = Freeland.i18n.getString("levelEnding_legend");

    // The license line depends on the chosen character. andokun and any unlisted character leave
    // license null, which also skips its helper and its drawing.
    switch (gd.getSelectedCharacter()) {
    case distro:
      license = Freeland.i18n.getString("levelEnding_license_apache");
      break;
    case tux:
      license = Freeland.i18n.getString("levelEnding_license_gpl2");
      break;
    case gnu:
      license = Freeland.i18n.getString("levelEnding_license_gpl3");
      break;
    case andokun:
      license = null;
      break;
    default:
      break;
    }

    // Accessors are registered before any tween on a DummyObject is built below.
    Tween.registerAccessor(Sprite.class, new SpriteAccessor());
    Tween.registerAccessor(DummyObject.class, new DummyAccessor());

    // fade in from main game that is happening "under all of this"
    tweenEngine = new TweenManager();
    // The veil goes from 0 to 0.5 alpha between 0.5 s and 1.0 s.
    fadeFromGameFactor = new MutableFloat(0.0f);
    Tween.to(fadeFromGameFactor, 0, FADE_TIME).target(0.5f).delay(FADE_DELAY)
        .start(tweenEngine);

    // title transition
    titleTextHelper = new DummyObject();
    titleTextHelper.alpha = 0.0f;
    // Title alpha reaches 1 at 1.9 s, slightly before its scale settles from 5 to 1 at 2.0 s; both
    // start at 1 s.
    Tween
        .to(titleTextHelper, DummyAccessor.ALPHA, TITLE_ANIMATION_TIME * 0.9f)
        .target(1)
        .delay(TITLE_DELAY)
        .ease(Quart.OUT)
        .start(tweenEngine);
    titleTextHelper.scaleX = 5.0f;
    titleTextHelper.scaleY = 5.0f;
    Tween
        .to(titleTextHelper, DummyAccessor.SCALEXY, TITLE_ANIMATION_TIME)
        .target(1, 1)
        .delay(TITLE_DELAY)
        .ease(Quad.OUT)
        .start(tweenEngine);

    // legend transition
    legendTextHelper = new DummyObject();
    // The legend repeats the title's zoom and fade, half a second later.
    legendTextHelper.scaleX = 5.0f;
    legendTextHelper.scaleY = 5.0f;
    Tween
        .to(legendTextHelper, DummyAccessor.SCALEXY, LEGEND_ANIMATION_TIME)
        .target(1, 1)
        .delay(LEGEND_DELAY)
        .ease(Quad.OUT)
        .start(tweenEngine);
    legendTextHelper.alpha = 0.0f;
    Tween
        .to(legendTextHelper, DummyAccessor.ALPHA, LEGEND_ANIMATION_TIME * 0.9f)
        .target(1)
        .delay(LEGEND_DELAY)
        .ease(Quart.OUT)
        .start(tweenEngine);

    // license transition
    if (license != null) {
      // Created only when there is a license, matching the null check in render.
      licenseTextHelper = new DummyObject();
      licenseTextHelper.scaleX = 5.0f;
      licenseTextHelper.scaleY = 5.0f;
      Tween.to(licenseTextHelper, DummyAccessor.SCALEXY, LICENSE_ANIMATION_TIME).target(1, 1)
          .delay(LICENSE_DELAY).ease(Quad.OUT).start(tweenEngine);
      licenseTextHelper.alpha = 0.0f;
      Tween.to(licenseTextHelper, DummyAccessor.ALPHA, LICENSE_ANIMATION_TIME * 0.9f).target(1)
          .delay(LICENSE_DELAY).ease(Quart.OUT).start(tweenEngine);
    }

    // score data transitions

    currentScoreTextHelper = new DummyObject();
    // Each row slide runs x from 0 to 1 over 0.5 s with Quad.OUT, slowing as it reaches its place.
    currentScoreTextHelper.x = 0;
    Tween.to(currentScoreTextHelper, DummyAccessor.POSITIONX, CURRENT_SCORE_ANIMATION_TIME).target(1)
        .delay(CURRENT_SCORE_DELAY).ease(Quad.OUT).start(tweenEngine);

    comboScoreTextHelper = new DummyObject();
    comboScoreTextHelper.x = 0;
    Tween.to(comboScoreTextHelper, DummyAccessor.POSITIONX, MAXCOMBO_SCORE_ANIMATION_TIME).target(1)
        .delay(MAXCOMBO_SCORE_DELAY).ease(Quad.OUT).start(tweenEngine);

    timeScoreTextHelper = new DummyObject();
    timeScoreTextHelper.x = 0;
    Tween.to(timeScoreTextHelper, DummyAccessor.POSITIONX, TIME_SCORE_ANIMATION_TIME).target(1)
        .delay(TIME_SCORE_DELAY).ease(Quad.OUT).start(tweenEngine);

    wikiScoreTextHelper = new DummyObject();
    wikiScoreTextHelper.x = 0;
    Tween.to(wikiScoreTextHelper, DummyAccessor.POSITIONX, WIKI_SCORE_ANIMATION_TIME).target(1)
        .delay(WIKI_SCORE_DELAY).ease(Quad.OUT).start(tweenEngine);

    totalScoreTextHelper = new DummyObject();
    totalScoreTextHelper.x = 0;
    Tween.to(totalScoreTextHelper, DummyAccessor.POSITIONX, TOTAL_SCORE_ANIMATION_TIME).target(1)
        .delay(TOTAL_SCORE_DELAY).ease(Quad.OUT).start(tweenEngine);
  }

  /**
   * True once render has passed the end time; nothing clears it.
   */
  public boolean done() {
    return done;
  }

  /**
   * Advances the clock and the tweens before drawing, so every value drawn this frame is already
   * updated.
   */
  public void render(float dt) {
    time += dt;

    tweenEngine.update(dt);

    // Blending lets the translucent veil and the fading text show the game beneath.
    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

    // white overlay fading in over the game
    sr.begin(ShapeRenderer.ShapeType.Filled);
    sr.setColor(1, 1, 1, fadeFromGameFactor.floatValue());
    sr.rect(0, 0, Freeland.WIDTH, Freeland.HEIGHT);
    sr.end();

    sb.begin();

    // Scale and color are set before setText, so the measured width reflects the scaled glyphs;
    // half of that width centers the text.
    stageNameFont.getData().setScale(titleTextHelper.scaleX, titleTextHelper.scaleY);
    stageNameFont.setColor(1.0f, 1.0f, 1.0f, titleTextHelper.alpha);
    fontBounds.setText(stageNameFont, levelName);
    stageNameFont.draw(sb, levelName, Freeland.WIDTH * 0.5f - fontBounds.width * 0.5f,
        Freeland.HEIGHT * 0.9f + fontBounds.height * 0.5f);

    stageNameFont.getData().setScale(legendTextHelper.scaleX, legendTextHelper.scaleY);
    stageNameFont.setColor(1.0f, 1.0f, 1.0f, legendTextHelper.alpha);
    fontBounds.setText(stageNameFont, legend);
    stageNameFont.draw(sb, legend, Freeland.WIDTH * 0.5f - fontBounds.width * 0.5f,
        Freeland.HEIGHT * 0.75f + fontBounds.height * 0.5f);

    if (license != null) {
      stageNameFont.getData().setScale(licenseTextHelper.scaleX, licenseTextHelper.scaleY);
      stageNameFont.setColor(1.0f, 1.0f, 1.0f, licenseTextHelper.alpha);
      fontBounds.setText(stageNameFont, license);
      stageNameFont.draw(sb, license, Freeland.WIDTH * 0.5f - fontBounds.width * 0.5f,
          Freeland.HEIGHT * 0.6f + fontBounds.height * 0.5f);
    }

    // Alpha goes back to full white because the total row below leaves the font gold.
    scoreFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    fontBounds.setText(scoreFont, Freeland.i18n.getString("levelEnding_currentScore"));
    // Labels slide from -WIDTH*0.5 to a right edge at 45% of the width. With WIDTH 800 and a label
    // 200 wide, getValue gives -400 at x 0, -120 at x 0.5 and 160 at x 1.
    scoreFont.draw(sb, Freeland.i18n.getString("levelEnding_currentScore"),
        getValue(-Freeland.WIDTH * 0.5f, Freeland.WIDTH * 0.45f - fontBounds.width,
            currentScoreTextHelper.x), Freeland.HEIGHT * 0.5f);

    // The max-combo label embeds stats.getMaxCombo() through the i18n format.
    fontBounds.setText(scoreFont, Freeland.i18n.getString("levelEnding_maxComboScore",
        stats.getMaxCombo()));
    scoreFont.draw(sb,
        Freeland.i18n.getString("levelEnding_maxComboScore", stats.getMaxCombo()),
        getValue(-Freeland.WIDTH * 0.5f, Freeland.WIDTH * 0.45f - fontBounds.width,
            comboScoreTextHelper.x), Freeland.HEIGHT * 0.4f);

    fontBounds.setText(scoreFont, Freeland.i18n.getString("levelEnding_timeBonus"));
    scoreFont.draw(sb, Freeland.i18n.getString("levelEnding_timeBonus"), getValue(
        -Freeland.WIDTH * 0.5f, Freeland.WIDTH * 0.45f - fontBounds.width,
        timeScoreTextHelper.x), Freeland.HEIGHT * 0.3f);

    fontBounds.setText(scoreFont, Freeland.i18n.getString("levelEnding_wikiBonus"));
    scoreFont.draw(sb, Freeland.i18n.getString("levelEnding_wikiBonus"), getValue(
        -Freeland.WIDTH * 0.5f, Freeland.WIDTH * 0.45f - fontBounds.width,
        wikiScoreTextHelper.x), Freeland.HEIGHT * 0.2f);

    // Numbers enter from 10 pixels past the right edge and end right-aligned at 75% of the width.
    // They are measured every frame because their digits change while counting.
    fontBounds.setText(scoreFont, String.valueOf(currentScoreCount.intValue()));
    scoreFont.draw(sb, String.valueOf(currentScoreCount.intValue()), getValue(
        Freeland.WIDTH + 10, Freeland.WIDTH * 0.75f - fontBounds.width,
        currentScoreTextHelper.x), Freeland.HEIGHT * 0.5f);

    fontBounds.setText(scoreFont, String.valueOf(comboBonusCount.intValue()));
    scoreFont.draw(sb, String.valueOf(comboBonusCount.intValue()), getValue(
        Freeland.WIDTH + 10, Freeland.WIDTH * 0.75f - fontBounds.width,
        comboScoreTextHelper.x), Freeland.HEIGHT * 0.4f);

    fontBounds.setText(scoreFont, String.valueOf(timeBonusCount.intValue()));
    scoreFont.draw(sb, String.valueOf(timeBonusCount.intValue()), getValue(
        Freeland.WIDTH + 10, Freeland.WIDTH * 0.75f - fontBounds.width,
        timeScoreTextHelper.x), Freeland.HEIGHT * 0.3f);

    fontBounds.setText(scoreFont, String.valueOf(wikiBounsCount.intValue()));
    scoreFont.draw(sb, String.valueOf(wikiBounsCount.intValue()), getValue(
        Freeland.WIDTH + 10, Freeland.WIDTH * 0.75f - fontBounds.width,
        wikiScoreTextHelper.x), Freeland.HEIGHT * 0.2f);

    // The total row is drawn in gold, at 10% of the height.
    scoreFont.setColor(0.75f, 0.75f, 0.25f, 1.0f);
    fontBounds.setText(scoreFont, Freeland.i18n.getString("levelEnding_totalScore"));
    scoreFont.draw(sb, Freeland.i18n.getString("levelEnding_totalScore"), getValue(
        -Freeland.WIDTH * 0.5f, Freeland.WIDTH * 0.45f - fontBounds.width,
        totalScoreTextHelper.x), Freeland.HEIGHT * 0.1f);
    fontBounds.setText(scoreFont, String.valueOf(totalScoreCount.intValue()));
    scoreFont.draw(sb, String.valueOf(totalScoreCount.intValue()), getValue(
        Freeland.WIDTH + 10, Freeland.WIDTH * 0.75f - fontBounds.width,
        totalScoreTextHelper.x), Freeland.HEIGHT * 0.1f);


    sb.end();

    // SpriteBatch.end turns blending off, so it is enabled again for the translucent black
    // rectangle.
    Gdx.gl.glEnable(GL20.GL_BLEND);
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

    // fade to black
    sr.begin(ShapeRenderer.ShapeType.Filled);
    // Drawn last, over everything. The check below ends the screen once time passes the fade's end
    // plus BLACK_TIME, e.g. 7.4 + 0.5 = 7.9 s for a final score of 6000.
    sr.setColor(0, 0, 0, fadeToBlack.floatValue());
    sr.rect(0, 0, Freeland.WIDTH, Freeland.HEIGHT);
    sr.end();

    // finished once the screen has stayed black for a while
    if (time > START_COUNT_DELAY + gd.getCurrentStage().calculateFinalScore(stats)
        / POINTS_PER_SECOND + TIME_AFTER_COUNT + BLACKFADE_TIME + BLACK_TIME) done =
        true;
  }

  /**
   * Linear interpolation: percent 0 gives from, 1 gives to, 0.5 the midpoint.
   */
  private static float getValue(float from, float to, float percent) {
    return (to - from) * percent + from;
  }

  /**
   * Frees the two renderers created in the constructor; the fonts belong to ImageCache.
   */
  public void dispose() {
    sr.dispose();
    sb.dispose();
  }
}
