/*
 * Lists controller commands on screen so input bindings can be checked by hand. Each callback from
 * the listener writes into a name-to-boolean table: press-and-release controls store true on down
 * and false on up, while one-shot controls flip their entry on every release. update clears the
 * screen and prints every entry as name: O or name: -, wrapping into new columns as rows reach the
 * bottom. Entries appear only once their control has been used, since createScreen starts with an
 * empty table.
 */
package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashMap;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.InputHandler;
import siema.freeland.res.ImageCache;

/**
 * Utilidad para verificar el input del juego
 *
 */
public class FreelandInputTesting extends Screen implements InputHandler.ControlsListener {

	/** Fuente para imprimir el texto */
	private BitmapFont font;

	/** Spritebatch con las texturas de la UI */
	private SpriteBatch sb;

	/** Tabla de comandos disponibles actualmente */
	private HashMap<String, Boolean> command;

	/**
	 * Crea la pantalla de prueba de input con el juego recibido
	 * como parametro
	 *
	 * @param game La instancia del juego
	 */
	public FreelandInputTesting(Freeland game) {
		super(game);
	}

	@Override
	public void createScreen() {
		InputHandler.getInstance(this);
		Freeland.camera.reset();
		font = ImageCache.fontList.get("hud3");
		// A screen created again drops its old batch before making a new one.
		if(sb != null)
			sb.dispose();
		sb = new SpriteBatch();
		command = new HashMap<String, Boolean>();
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		// Clean screen
		GL20 gl = Gdx.gl;
		gl.glClearColor(0.85f, 0.65f, 0.55f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Draw HUD
		gl.glEnable(GL20.GL_BLEND);
		gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// The screen camera is applied every frame, just before the batch begins.
		sb.setProjectionMatrix(Freeland.screenCamera.combined);
		sb.begin();
		font.draw(sb, "Comandos:", 0, Freeland.HEIGHT);
		String s;
		int row = 0, col = 0;
		// Entries come out in HashMap order, not in the order they were first used.
		for(int i=0; i< command.size(); i++){
			// Key i and value i come from arrays built from the same unmodified map, whose keySet
			// and values iterate in matching order, so each name is paired with its own flag.
			s = (String)command.keySet().toArray()[i];
			String b = (Boolean) command.values().toArray()[i] ? "O" : "-";
			// Rows are 20 px apart below the heading; for a HEIGHT of 480, row 21 sits at y = 40,
			// and row 22 would fall at 20, so it starts column 1, 110 px to the right, at row 0.
			if(Freeland.HEIGHT-20-row*20 < 40) {
				col++;
				row = 0;
			}
			float x = col * 110;
			float y = Freeland.HEIGHT-20-row*20;
			font.draw(sb, s + ": " + b, x, y);
			row++;
		}
		sb.end();
	}

	/**
	 * A first release stores true; each later one inverts the stored value, so O and - alternate
	 * with every press.
	 */
	public void switchThis(String s) {
		if(command.get(s) != null)
			command.put(s, !command.get(s));
		else
			command.put(s, true);
	}

	@Override
	public void touchUp(float screenX, float screenY, int pointer, int button) {
	}

	@Override
	public void touchDown(float screenX, float screenY, int pointer,
			int button) {
	}

	@Override
	public void touchDragged(float screenX, float screenY, int pointer) {
	}

	@Override
	public void upButtonUp() {
		switchThis("Up");
	}

	@Override
	public void downButtonUp() {
		switchThis("Down");
	}

	@Override
	public void rightButtonUp() {
		switchThis("Right");
	}

	@Override
	public void leftButtonUp() {
		switchThis("Left");
	}

	@Override
	public void okButtonUp() {
		switchThis("Ok");
	}

	@Override
	public void cancelButtonUp() {
		switchThis("Cancel");
	}

	@Override
	public void moveRightButtonDown() {
		// Held controls store their state directly, so O shows only while the control is down.
		command.put("MoveRight", true);
	}

	@Override
	public void moveRightButtonUp() {
		command.put("MoveRight", false);
	}

	@Override
	public void moveLeftButtonDown() {
		command.put("MoveLeft", true);
	}

	@Override
	public void moveLeftButtonUp() {
		command.put("MoveLeft", false);
	}

	@Override
	public void jumpButtonDown() {
		command.put("Jump", true);
	}

	@Override
	public void jumpButtonUp() {
		command.put("Jump", false);
	}

	@Override
	public void actionButtonDown() {
		command.put("Action", true);
	}

	@Override
	public void actionButtonUp() {
		command.put("Action", false);
	}

	@Override
	public void pauseButtonUp() {
		switchThis("Pause");
	}

	@Override
	public void unlockDistroButtonUp() {
		switchThis("Distro");
	}

	@Override
	public void unlockLevelsButtonUp() {
		switchThis("Levels");
	}

	@Override
	public void changeLanguageButtonUp() {
		switchThis("Language");
	}

	@Override
	public void skipLevelButtonUp() {
		switchThis("Skip");
	}

	@Override
	public void switchManualCameraControlButtonUp() {
		switchThis("Camera");
	}

	@Override
	public void resetPositionCameraButtonUp() {
		switchThis("ResetPos");
	}

	@Override
	public void resetZoomCameraButtonUp() {
		switchThis("ResetZoom");
	}

	@Override
	public void zoomInCameraButtonDown() {
		command.put("ZoomIn", true);
	}

	@Override
	public void zoomOutCameraButtonDown() {
		command.put("ZoomOut", true);
	}

	@Override
	public void leftCameraButtonDown() {
		command.put("CamLeft", true);
	}

	@Override
	public void rightCameraButtonDown() {
		command.put("CamRight", true);
	}

	@Override
	public void upCameraButtonDown() {
		command.put("CamUp", true);
	}

	@Override
	public void downCameraButtonDown() {
		command.put("CamDown", true);
	}

	@Override
	public void zoomInCameraButtonUp() {
		command.put("ZoomIn", false);
	}

	@Override
	public void zoomOutCameraButtonUp() {
		command.put("ZoomOut", false);
	}

	@Override
	public void leftCameraButtonUp() {
		command.put("CamLeft", false);
	}

	@Override
	public void rightCameraButtonUp() {
		command.put("CamRight", false);
	}

	@Override
	public void upCameraButtonUp() {
		command.put("CamUp", false);
	}

	@Override
	public void downCameraButtonUp() {
		command.put("CamDown", false);
	}

	@Override
	public void switchManualPlayerControlButtonUp() {
		switchThis("Manual");
	}

	@Override
	public void manualPlayerControlLeftButtonDown() {
		command.put("ManLeft", true);
	}

	@Override
	public void manualPlayerControlUpButtonDown() {
		command.put("ManUp", true);
	}

	@Override
	public void manualPlayerControlDownButtonDown() {
		command.put("ManDown", true);
	}

	@Override
	public void manualPlayerControlRightButtonDown() {
		command.put("ManRight", true);
	}

	@Override
	public void manualPlayerControlLeftButtonUp() {
		command.put("ManLeft", false);
	}

	@Override
	public void manualPlayerControlUpButtonUp() {
		command.put("ManUp", false);
	}

	@Override
	public void manualPlayerControlDownButtonUp() {
		command.put("ManDown", false);
	}

	@Override
	public void manualPlayerControlRightButtonUp() {
		command.put("ManRight", false);
	}

	/**
	 * Frame advance is not entered in the table, so it never appears in the list.
	 */
	@Override
	public void frameAdvanceButtonUp() {
		//Nothing
	}
}
