/*
 * Shows a grid of game stages, tracks which stage the pointer is over, and opens the chosen stage
 * when a touch is released. Each call to update re-reads the pointer, recomputes the hovered stage
 * from fixed hit boxes, handles key shortcuts, and then either commits the selection or redraws
 * the grid. A stage is enabled when the stage before it has stored stats in GameData, and the grid
 * and the hit tests both apply this rule. createScreen must run before update, because it creates
 * the batch, font and GameData reference that update uses.
 */
package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.GameData;
import siema.freeland.main.InputHandler;
import siema.freeland.main.Navigation;
import siema.freeland.main.Navigation.Stage;
import siema.freeland.main.StageStats;
import siema.freeland.res.ImageCache;

public class LevelSelection extends Screen {

  private BitmapFont font;
  private SpriteBatch sb;
  /**
   * The stage under the pointer in the current frame, or null when no enabled box is hit; it is
   * rebuilt on every update.
   */
  private Stage selected;
  private GameData gd;
  private Vector3 touchPos;
  /**
   * These flags record whether a key was down on the previous frame, so each action fires once,
   * when the key is released.
   */
  private boolean backPressed;
  private boolean xpressed;
  private boolean dPressed;

  /**
   * Layout values for the drawn grid. The cell height is negative, so adding it lowers the y value
   * and places row A2 below row A1.
   */
  private static final int tableContentCellWidth = 70;
  private static final int tableContentLeftMargin = 60;

  private static final int tableContentTop = -40;
  private static final int tableContentCellHeight = -70;
  private static final int tableHeaderTop = 10;


  public LevelSelection(Freeland game) {
    super(game);
  }

  @Override
  public void createScreen() {
    Freeland.camera.reset();
    // Catching the back key sends the Android back button to this screen, where it is polled in
    // update, instead of closing the app.
    Gdx.input.setCatchBackKey(true);
    setCaptureTouchUpDown(true);
    InputHandler.getInstance(null);
    font = ImageCache.fontList.get("hud3");
    // createScreen may run again on the same instance, so the previous batch is disposed before it
    // is replaced.
    if (sb != null) {
      sb.dispose();
    }
    sb = new SpriteBatch();
    gd = GameData.getInstance();
  }

  @Override
  public void update(float dt) {
    super.update(dt);
    // Unprojecting turns window pixels into screen-camera coordinates, which are the units the hit
    // boxes below are written in.
    touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
    Freeland.screenCamera.unproject(touchPos);
    // hit areas in screen coordinates; a stage is selectable once the previous one has stats
    if (touchPos.x >= 65 && touchPos.x <= 100
        && touchPos.y >= 140 && touchPos.y <= 170) {
      // The first matching box wins. Freeland1 is always enabled. For example, a pointer at (150,
      // 80) lands in the openisland2 box, but if openisland1 has no stats the test fails and
      // selected ends up null.
      selected = Stage.freeland1;
    } else if (touchPos.x >= 65 && touchPos.x <= 100
        && touchPos.y >= 70 && touchPos.y <= 100 && gd.getFreeland1Stats() != null) {
      selected = Stage.freeland2;
    } else if (touchPos.x >= 135 && touchPos.x <= 170
        && touchPos.y >= 140 && touchPos.y <= 170 && gd.getFreeland2Stats() != null) {
      selected = Stage.openisland1;
    } else if (touchPos.x >= 135 && touchPos.x <= 170
        && touchPos.y >= 70 && touchPos.y <= 100 && gd.getOpenisland1Stats() != null) {
      selected = Stage.openisland2;
    } else if (touchPos.x >= 205 && touchPos.x <= 240
        && touchPos.y >= 140 && touchPos.y <= 170 && gd.getOpenisland2Stats() != null) {
      selected = Stage.commonmountain1;
    } else if (touchPos.x >= 205 && touchPos.x <= 240
        && touchPos.y >= 70 && touchPos.y <= 100 && gd.getCommonmountains1Stats() != null) {
      selected = Stage.commonmountain2;
    } else if (touchPos.x >= 275 && touchPos.x <= 310
        && touchPos.y >= 140 && touchPos.y <= 170 && gd.getCommonmountains2Stats() != null) {
      selected = Stage.trialcity1;
    } else if (touchPos.x >= 275 && touchPos.x <= 310
        && touchPos.y >= 70 && touchPos.y <= 100 && gd.getTrialcity1Stats() != null) {
      selected = Stage.trialcity2;
    } else if (touchPos.x >= 345 && touchPos.x <= 380
        && touchPos.y >= 140 && touchPos.y <= 170 && gd.getTrialcity2Stats() != null) {
      selected = Stage.flaxidfortress1;
    } else if (touchPos.x >= 345 && touchPos.x <= 380
        && touchPos.y >= 70 && touchPos.y <= 100 && gd.getFlaxidfortress1Stats() != null) {
      selected = Stage.flaxidfortress2;
    } else if (touchPos.x >= 285 && touchPos.x <= 335
        && touchPos.y >= tableHeaderTop && touchPos.y <= tableHeaderTop + 30 && gd.getFlaxidfortress2Stats() != null) {
      // The two boss boxes use a band from tableHeaderTop to tableHeaderTop + 30, which is y 10 to
      // 40. The distro boss also needs hasDistro to be true.
      selected = Stage.finalboss;
    } else if (touchPos.x >= 355 && touchPos.x <= 400
        && touchPos.y >= tableHeaderTop && touchPos.y <= tableHeaderTop + 30 && gd.getFinalbossStats() != null && gd.hasDistro()) {
      selected = Stage.distroboss;
    } else {
      selected = null;
    }

    // Going back to the main menu happens on the frame after DEL, BACK or ESCAPE is released, not
    // while the key is held.
    if (Gdx.input.isKeyPressed(Input.Keys.DEL) || Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
      backPressed = true;
    } else {
      if (backPressed) {
        Navigation.goToMainMenu();
      }
      backPressed = false;
    }

    if (Gdx.input.isKeyPressed(Input.Keys.X)) {
      xpressed = true;
    } else {
      if (xpressed) {
        // X toggles every stage together. If commonmountains1 has no stats, all twelve stages get
        // the same StageStats object. Otherwise all twelve are set to null, which leaves only
        // freeland1 enabled.
        StageStats dummy = null;
        if (gd.getCommonmountains1Stats() == null) {
          dummy = new StageStats(200, 2, 87.0f, 45, GameData.Character.tux);
        }
        gd.setFreeland1Stats(dummy);
        gd.setFreeland2Stats(dummy);
        gd.setOpenisland1Stats(dummy);
        gd.setOpenisland2Stats(dummy);
        gd.setCommonmountains1Stats(dummy);
        gd.setCommonmountains2Stats(dummy);
        gd.setTrialcity1Stats(dummy);
        gd.setTrialcity2Stats(dummy);
        gd.setFlaxidfortress1Stats(dummy);
        gd.setFlaxidfortress2Stats(dummy);
        gd.setFinalbossStats(dummy);
        gd.setDistrobossStats(dummy);
      }
      xpressed = false;
    }

    if (Gdx.input.isKeyPressed(Input.Keys.D)) {
      dPressed = true;
    } else {
      if (dPressed) {
        // Toggling distro changes whether the DB label is drawn and whether its box can be
        // selected.
        gd.switchDistro();
      }
      dPressed = false;
    }


    // On a touch release the hovered stage is stored as the current stage. Nothing is drawn on
    // that frame.
    if (isTouchUp()) {
      if (selected != null) {
        gd.setCurrentStage(selected);
        // The distro boss fixes the character to distro and starts the level at once, skipping
        // character selection.
        if (selected == Stage.distroboss) {
          gd.setSelectedCharacter(GameData.Character.distro);
          Navigation.startLevel();
        } else {
          Navigation.goToCharacterSelection();
        }
      }
    } else {
      // On every other frame the screen is cleared and alpha blending is turned on before the font
      // is drawn.
      GL20 gl = Gdx.gl;
      gl.glClearColor(1, 1, 0.75f, 1);
      gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      gl.glEnable(GL20.GL_BLEND);
      gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      sb.setProjectionMatrix(Freeland.screenCamera.combined);
      sb.begin();
      // Column headers are placed at x = 60 + n × 70. For example, CM is at 60 + 2 × 70 = 200, and
      // all headers sit 10 above the viewport height.
      font.draw(sb, "FR", tableContentLeftMargin, Freeland.screenCamera.viewportHeight + tableHeaderTop);
      font.draw(sb, "OI", tableContentLeftMargin + tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableHeaderTop);
      font.draw(sb, "CM", tableContentLeftMargin + 2 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableHeaderTop);
      font.draw(sb, "TC", tableContentLeftMargin + 3 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableHeaderTop);
      font.draw(sb, "FF", tableContentLeftMargin + 4 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableHeaderTop);

      // Row labels are at x 0. A1 is at viewportHeight − 40, and A2 is at viewportHeight − 40 − 70
      // = viewportHeight − 110.
      font.draw(sb, "A1", 0, Freeland.screenCamera.viewportHeight + tableContentTop);
      font.draw(sb, "A2", 0, Freeland.screenCamera.viewportHeight + tableContentTop + tableContentCellHeight);

      // An X marks an enabled cell. Each one after freeland1 is drawn only when the previous stage
      // has stats, matching the conditions in the hit tests.
      font.draw(sb, "X", tableContentLeftMargin, Freeland.screenCamera.viewportHeight + tableContentTop);
      if (gd.getFreeland1Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin, Freeland.screenCamera.viewportHeight + tableContentTop + tableContentCellHeight);
      }

      if (gd.getFreeland2Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop);
      }
      if (gd.getOpenisland1Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop + tableContentCellHeight);
      }

      if (gd.getOpenisland2Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + 2 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop);
      }
      if (gd.getCommonmountains1Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + 2 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop + tableContentCellHeight);
      }

      if (gd.getCommonmountains2Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + 3 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop);
      }
      if (gd.getTrialcity1Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + 3 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop + tableContentCellHeight);
      }

      if (gd.getTrialcity2Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + 4 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop);
      }
      if (gd.getFlaxidfortress1Stats() != null) {
        font.draw(sb, "X", tableContentLeftMargin + 4 * tableContentCellWidth, Freeland.screenCamera.viewportHeight + tableContentTop + tableContentCellHeight);
      }

      // Unlike the grid, the boss labels use a fixed y of tableHeaderTop + 60 = 70, which does not
      // depend on the viewport height.
      if (gd.getFlaxidfortress2Stats() != null) {
        font.draw(sb, "FB", 280, tableHeaderTop + 60);
      }
      if (gd.getFinalbossStats() != null && gd.hasDistro()) {
        font.draw(sb, "DB", 350, tableHeaderTop + 60);
      }

      // Java string concatenation prints a null selection as "[null]", so this label is always
      // drawn.
      font.draw(sb, "[" + selected + "]", 0, tableHeaderTop + 60);

      sb.end();
    }

  }

}
