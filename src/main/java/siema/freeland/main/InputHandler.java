package siema.freeland.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.math.Vector3;

/**
 * Handles input from keyboard, touch screen and controllers.
 * Interacts with objects reacting to controls. Keeps track of touch areas
 * currently pressed.
 */
public class InputHandler implements ControllerListener, InputProcessor {

	/**
	 * Important controls
	 */
	/** Up control */
	public static final int MAP_UP = 0;
	/** Down control */
	public static final int MAP_DOWN = 1;
	/** Right control */
	public static final int MAP_RIGHT = 2;
	/** Left control */
	public static final int MAP_LEFT = 3;
	/** OK control */
	public static final int MAP_OK = 4;
	/** Back control */
	public static final int MAP_CANCEL = 5;
	/** Move right control */
	public static final int MAP_MOVERIGHT = 6;
	/** Move left control */
	public static final int MAP_MOVELEFT = 7;
	/** Jump main control */
	public static final int MAP_JUMP = 8;
	/** Action main control */
	public static final int MAP_ACTION = 9;
	/** Pause control */
	public static final int MAP_PAUSE = 10;
	
	/* ADDITIONAL CONTROLS */
	/** Unlock distro control */
	public static final int MAP_UNLOCKDISTRO = 11;
	/** Unlock all levels control */
	public static final int MAP_UNLOCKLEVELS = 12;
	/** Change language control */
	public static final int MAP_CHANGELANGUAGE = 13;
	/** Skip level control */
	public static final int MAP_SKIPLEVEL = 14;
	/** Switch camera control */
	public static final int MAP_MANUALCAMERACONTROL = 15;
	
	/* CAMERA CONTROLS */
	/** Zoom in control */
	public static final int MAP_ZOOMIN = 16;
	/** Zoom out control */
	public static final int MAP_ZOOMOUT = 17;
	/** Camera left control */
	public static final int MAP_CAMERALEFT = 18;
	/** Camera right control */
	public static final int MAP_CAMERARIGHT = 19;
	/** Camera up control */
	public static final int MAP_CAMERAUP = 20;
	/** Camera down control */
	public static final int MAP_CAMERADOWN = 21;
	/** Reset camera zoom control */
	public static final int MAP_CAMERARESETZOOM = 22;
	/** Reset camera position control */
	public static final int MAP_CAMERARESETPOSITION = 23;
	
	/* PLAYER CONTROLS */
	
	/** Manual player switch control */
	public static final int MAP_MANUALPLAYERSWITCH = 24;
	/** Player up control */
	public static final int MAP_PLAYERUP = 25;
	/** Player down control */
	public static final int MAP_PLAYERDOWN = 26;
	/** Player left control */
	public static final int MAP_PLAYERLEFT = 27;
	/** Player right control */
	public static final int MAP_PLAYERRIGHT = 28;
	
	/** Debug - advance frame control */
	public static final int MAP_FRAMEADVANCE = 29;
	
	/** Alternate move right control */
	public static final int MAP_ALTER_MOVERIGHT = 30;
	/** Alternate move left control */
	public static final int MAP_ALTER_MOVELEFT = 31;
	/** Alternate jump control */
	public static final int MAP_ALTER_JUMP = 32;
	/** Alternate action control */
	public static final int MAP_ALTER_ACTION = 33;
	/** Overall control map size */
	public static final int MAP_SIZE = 34;

	/** Touch input maximum pointers */
	public static final int MAX_POINTERS = 2;
	
	/** Tag identifying this class */
	private static final String TAG = "InputHandler";
	/** Singleton instance of InputHandler */
	public static InputHandler instance = null;

	/** Default key map for keyboard */
	private int[][] keyMap;
	/** Default button map for game controller */
	private int[][] buttonMap;
	/** Default axis map for game controller analog sticks */
	private int[][] axisMap;
	/** Default touch areas map for touch screen */
	private int[][] touchMap;
	/** Array of maps used to track current pointer state */
	private boolean[][] pointerMap;
	/** Array of maps used to track previous pointer state */
	private boolean[][] oldPointerMap;
	/** Array used to transform screen coordinates */
	private float[] transformed;
	/** Array of latest touch coordinates */
	private float[] lastTouch;
	/** True if any tracked pointer is down */
	private boolean isTouching;
	
	/** Simple pause flag */
	private boolean isPaused = false;

	/** Currently set listener for controls */	
	private ControlsListener currentListener;

	/**
	 * Get input handler singleton and set input controls listener
	 * @param listener
	 * @return Handler of UI controls
	 */
	public static InputHandler getInstance(ControlsListener listener) {
		// The first call builds and registers the handler. Later calls only swap the listener, so
		// the maps and the pointer state persist across screens.
		if (instance == null) {
			instance = new InputHandler();
		}
		instance.setListener(listener);

		return instance;
	}

	/**
	 * Create clean input handler
	 */
	private InputHandler() {
		/* catch back key for keyDown */
		Gdx.input.setCatchBackKey(true);

		// Building the handler needs Gdx.input to be ready. It installs this object as the only
		// input processor, replacing any earlier one, and adds it as a controller listener.
		// Catching the back key lets BACK reach keyDown, where it maps to both CANCEL and PAUSE.
		lastTouch = new float[] { 0f, 0f };
		transformed = new float[] { 0f, 0f };

		keyMap = InputHandler.getDefaultKeyMap();

		touchMap = InputHandler.getDefaultTouchMap();

		// The Ouya maps use Ouya button and axis codes. Elsewhere, Keys button constants are used
		// as controller button codes.
		if (Ouya.runningOnOuya) {
			buttonMap = InputHandler.getOuyaButtonMap();
			axisMap = InputHandler.getOuyaAxisMap();
		} else {
			buttonMap = InputHandler.getDefaultButtonMap();
			axisMap = InputHandler.getDefaultAxisMap();
		}

		pointerMap = new boolean[InputHandler.MAX_POINTERS][InputHandler.MAP_SIZE];

		for (int c = 0; c < InputHandler.MAX_POINTERS; c++) {
			for (int d = 0; d < InputHandler.MAP_SIZE; d++) {
				pointerMap[c][d] = false;
			}
		}

		oldPointerMap = new boolean[InputHandler.MAX_POINTERS][InputHandler.MAP_SIZE];

		for (int c = 0; c < InputHandler.MAX_POINTERS; c++) {
			for (int d = 0; d < InputHandler.MAP_SIZE; d++) {
				oldPointerMap[c][d] = false;
			}
		}

		Gdx.input.setInputProcessor(this);
		Controllers.addListener(this);
	}

	/**
	 * Set currently used control listener
	 * @param l
	 */
	private void setListener(ControlsListener l) {
		currentListener = l;
	}

	/**
	 * Get latest touch coordinates
	 * @return Coordinates array, size 2
	 */
	public float[] getLastTouch() {
		// This returns the live array, not a copy. Every touch event overwrites it, including
		// events from untracked pointers.
		return lastTouch;
	}

	/**
	 * Is the screen touched by any of tracked pointers?
	 * @return True if any tracked pointer is down
	 */
	public boolean isTouching() {
		return isTouching;
	}

	/**
	 * Get default keyboard controls mapping
	 * @return One-to-many act-to-key array
	 */
	private static int[][] getDefaultKeyMap() {
		// Each control has up to four keys. Several keys are shared between controls, for example
		// W for UP, ZOOMIN and PLAYERUP, SPACE for OK and PAUSE, and BACK for CANCEL and PAUSE. A
		// single press reaches all of them.
		int[][] m = new int[InputHandler.MAP_SIZE][4];
		
		/* Menu navigation */
		m[MAP_UP][0] = Keys.UP;
		m[MAP_DOWN][0] = Keys.DOWN;
		m[MAP_RIGHT][0] = Keys.RIGHT;
		m[MAP_LEFT][0] = Keys.LEFT;
		m[MAP_UP][1] = Keys.W;
		m[MAP_DOWN][1] = Keys.S;
		m[MAP_RIGHT][1] = Keys.D;
		m[MAP_LEFT][1] = Keys.A;
		
		m[MAP_OK][0] = Keys.CENTER;
		m[MAP_OK][1] = Keys.ENTER;
		m[MAP_OK][2] = Keys.SPACE;
		m[MAP_OK][3] = Keys.H;
		m[MAP_CANCEL][0] = Keys.BACK;
		m[MAP_CANCEL][1] = Keys.BACKSPACE;
		m[MAP_CANCEL][2] = Keys.ESCAPE;
		m[MAP_CANCEL][3] = Keys.G;
		
		/* Player movement */
		m[MAP_MOVERIGHT][0] = Keys.D;
		m[MAP_MOVELEFT][0] = Keys.A;
		m[MAP_JUMP][0] = Keys.H;
		m[MAP_ACTION][0] = Keys.G;
		m[MAP_PAUSE][0] = Keys.SPACE;
		m[MAP_PAUSE][1] = Keys.ENTER;
		m[MAP_PAUSE][2] = Keys.BACK;

		m[MAP_UNLOCKDISTRO][0] = Keys.C;
		m[MAP_UNLOCKLEVELS][0] = Keys.X;
		m[MAP_CHANGELANGUAGE][0] = Keys.Z;
		m[MAP_SKIPLEVEL][0] = Keys.V;
		m[MAP_SKIPLEVEL][1] = Keys.MENU;
		m[MAP_MANUALCAMERACONTROL][0] = Keys.X;
		
		/* Camera controls */
		m[MAP_ZOOMIN][0] = Keys.W;
		m[MAP_ZOOMOUT][0] = Keys.S;
		m[MAP_CAMERALEFT][0] = Keys.J;
		m[MAP_CAMERARIGHT][0] = Keys.L;
		m[MAP_CAMERAUP][0] = Keys.I;
		m[MAP_CAMERADOWN][0] = Keys.K;
		m[MAP_CAMERARESETZOOM][0] = Keys.H;
		m[MAP_CAMERARESETPOSITION][0] = Keys.G;
		
		/* Manual player control */
		m[MAP_MANUALPLAYERSWITCH][0] = Keys.C;
		m[MAP_PLAYERUP][0] = Keys.W;
		m[MAP_PLAYERDOWN][0] = Keys.S;
		m[MAP_PLAYERLEFT][0] = Keys.A;
		m[MAP_PLAYERRIGHT][0] = Keys.D;

		m[MAP_FRAMEADVANCE][0] = Keys.B;
		
		m[MAP_ALTER_MOVERIGHT][0] = Keys.RIGHT;
		m[MAP_ALTER_MOVELEFT][0] = Keys.LEFT;
		m[MAP_ALTER_JUMP][0] = Keys.UP;
		m[MAP_ALTER_ACTION][0] = Keys.ALT_LEFT;
				
		return m;
	}
	
	/**
	 * Get default buttons mapping
	 * @return One-to-many act-to-button array
	 */
	private static int[][] getDefaultButtonMap() {
		// Each control has up to three buttons. Unused slots stay 0, which resolveDigitalControl
		// ignores.
		int[][] m = new int[InputHandler.MAP_SIZE][3];
		
		/* Menu navigation */
		m[MAP_UP][0] = Keys.UP;
		m[MAP_DOWN][0] = Keys.DOWN;
		m[MAP_RIGHT][0] = Keys.RIGHT;
		m[MAP_LEFT][0] = Keys.LEFT;
		m[MAP_OK][0] = Keys.BUTTON_A;
		m[MAP_OK][1] = Keys.BUTTON_B;
		m[MAP_OK][2] = Keys.BUTTON_START;
		m[MAP_CANCEL][0] = Keys.BUTTON_X;
		m[MAP_CANCEL][1] = Keys.BUTTON_Y;
		m[MAP_CANCEL][2] = Keys.BUTTON_SELECT;
		
		/* Player movement */
		m[MAP_MOVERIGHT][0] = Keys.RIGHT;
		m[MAP_MOVELEFT][0] = Keys.LEFT;
		/* Player jump */
		m[MAP_JUMP][0] = Keys.BUTTON_A;
		m[MAP_JUMP][1] = Keys.BUTTON_B;
		/* Player action */
		m[MAP_ACTION][0] = Keys.BUTTON_X;
		m[MAP_ACTION][1] = Keys.BUTTON_Y;
		m[MAP_PAUSE][0] = Keys.BUTTON_START;
		
		m[MAP_UNLOCKDISTRO][0] = Keys.BUTTON_THUMBR;
		m[MAP_UNLOCKLEVELS][0] = Keys.BUTTON_THUMBL;
		m[MAP_CHANGELANGUAGE][0] = Keys.BUTTON_L2;
		m[MAP_SKIPLEVEL][0] = Keys.BUTTON_R2;
		m[MAP_MANUALCAMERACONTROL][0] = Keys.BUTTON_THUMBL;
		
		/* Camera */
		m[MAP_ZOOMIN][0] = Keys.BUTTON_L1;
		m[MAP_ZOOMOUT][0] = Keys.BUTTON_R1;
		m[MAP_CAMERARESETZOOM][0] = Keys.BUTTON_X;
		m[MAP_CAMERARESETZOOM][1] = Keys.BUTTON_Y;
		m[MAP_CAMERARESETPOSITION][0] = Keys.BUTTON_A;
		m[MAP_CAMERARESETPOSITION][1] = Keys.BUTTON_B;
		
		m[MAP_MANUALPLAYERSWITCH][0] = Keys.BUTTON_THUMBR;
		m[MAP_FRAMEADVANCE][0] = Keys.BUTTON_A;
		
		return m;
	}

	/**
	 * Get default Ouya buttons settings
	 * @return One-to-many act-to-button array
	 */
	private static int[][] getOuyaButtonMap() {
		// Each control has up to two buttons. Controls not listed here have no Ouya button.
		int[][] m = new int[InputHandler.MAP_SIZE][2];
		
		m[MAP_UP][0] = Ouya.BUTTON_DPAD_UP;
		m[MAP_DOWN][0] = Ouya.BUTTON_DPAD_DOWN;
		m[MAP_RIGHT][0] = Ouya.BUTTON_DPAD_RIGHT;
		m[MAP_LEFT][0] = Ouya.BUTTON_DPAD_LEFT;
		m[MAP_OK][0] = Ouya.BUTTON_O;
		m[MAP_OK][1] = Ouya.BUTTON_A;
		m[MAP_CANCEL][0] = Ouya.BUTTON_U;
		m[MAP_CANCEL][1] = Ouya.BUTTON_Y;
		m[MAP_MOVERIGHT][0] = Ouya.BUTTON_DPAD_RIGHT;
		m[MAP_MOVELEFT][0] = Ouya.BUTTON_DPAD_LEFT;
		m[MAP_JUMP][0] = Ouya.BUTTON_O;
		m[MAP_JUMP][1] = Ouya.BUTTON_A;
		m[MAP_ACTION][0] = Ouya.BUTTON_U;
		m[MAP_ACTION][1] = Ouya.BUTTON_Y;
		m[MAP_PAUSE][0] = Ouya.BUTTON_L2;
		
		return m;
	}

	/**
	 * Get map with every entry set to -1
	 * @param size Number of entries per control
	 * @return Empty act-to-code array
	 */
	private static int[][] getEmptyMap(int size) {
		// Every slot is set to -1 so that no real code, including 0, matches an unused entry.
		int[][] m = new int[InputHandler.MAP_SIZE][size];
		
		for (int c = 0; c < InputHandler.MAP_SIZE; c++) {
			for (int d = 0; d < size; d++) {
				m[c][d] = -1;
			}
		}
		
		return m;
	}
	
	private static int[][] getDefaultAxisMap() {
		// Axis maps start filled with -1 instead of 0, because 0 is a real axis code. A
		// zero-filled map would bind every unused control to axis 0.
		int[][] m = getEmptyMap(2);
		
		/* first entry is axis code, second is axis direction */
		m[MAP_CAMERALEFT][0] = 0;
		m[MAP_CAMERALEFT][1] = -1;
		m[MAP_CAMERARIGHT][0] = 0;
		m[MAP_CAMERARIGHT][1] = 1;
		m[MAP_CAMERAUP][0] = 1;
		m[MAP_CAMERAUP][1] = -1;
		m[MAP_CAMERADOWN][0] = 1;
		m[MAP_CAMERADOWN][1] = 1;
		
		m[MAP_PLAYERUP][0] = 3;
		m[MAP_PLAYERUP][1] = -1;
		m[MAP_PLAYERDOWN][0] = 3;
		m[MAP_PLAYERDOWN][1] = 1;
		m[MAP_PLAYERLEFT][0] = 2;
		m[MAP_PLAYERLEFT][1] = -1;
		m[MAP_PLAYERRIGHT][0] = 2;
		m[MAP_PLAYERRIGHT][1] = 1;
		
		return m;
	}
	
	private static int[][] getOuyaAxisMap() {
		// Only horizontal movement comes from the stick. Every other control keeps axis code -1
		// and never matches an axis event.
		int[][] m = getEmptyMap(2);
		
		/* first entry is axis code, second is axis direction */
		m[MAP_MOVELEFT][0] = Ouya.AXIS_LEFT_X;
		m[MAP_MOVELEFT][1] = -1;
		m[MAP_MOVERIGHT][0] = Ouya.AXIS_LEFT_X;
		m[MAP_MOVERIGHT][1] = 1;
		
		return m;
	}
	
	/**
	 * Get touch input map for screen
	 * @return Touch areas as x, y, width and height per control
	 */
	public static int[][] getDefaultTouchMap() {
		int[][] m = new int[InputHandler.MAP_SIZE][4];
		
		/* no camera controls */
		
		/* screen parts for player control */
		m[MAP_MOVELEFT][0] = 0;
		m[MAP_MOVELEFT][1] = 0;
		// Each area is one fifth of the width and the full height. For example, with WIDTH 800,
		// move left covers 0 to 160, move right covers 160 to 320, action covers 480 to 640 and
		// jump covers 640 to 800. Rounding can leave a gap of one unit or cause an overlap of one
		// unit at the edges.
		m[MAP_MOVELEFT][2] = Math.round(Freeland.WIDTH * 0.20f);
		m[MAP_MOVELEFT][3] = Freeland.HEIGHT;
		
		m[MAP_MOVERIGHT][0] = Math.round(Freeland.WIDTH * 0.20f);
		m[MAP_MOVERIGHT][1] = 0;
		m[MAP_MOVERIGHT][2] = Math.round(Freeland.WIDTH * 0.20f);
		m[MAP_MOVERIGHT][3] = Freeland.HEIGHT;
		
		// Placed at 40% from the right edge, so the area ends exactly where the jump area begins.
		m[MAP_ACTION][0] = Freeland.WIDTH - Math.round(Freeland.WIDTH * 0.40f);
		m[MAP_ACTION][1] = 0;
		m[MAP_ACTION][2] = Math.round(Freeland.WIDTH * 0.20f);
		m[MAP_ACTION][3] = Freeland.HEIGHT;
		
		m[MAP_JUMP][0] = Freeland.WIDTH - Math.round(Freeland.WIDTH * 0.20f);
		m[MAP_JUMP][1] = 0;
		m[MAP_JUMP][2] = Math.round(Freeland.WIDTH * 0.20f);
		m[MAP_JUMP][3] = Freeland.HEIGHT;
		
		return m;
	}

	/**
	 * Set currently used controls listener
	 * @param l new listener
	 */
	public void setControlsListener(ControlsListener l) {
		currentListener = l;
	}

	/**
	 * Resolve digital control (keys and buttons) by going through map and
	 * running resolveControl
	 * @param map Set of mapping arrays
	 * @param code Key code to resolve
	 * @param state Key state
	 */
	private void resolveDigitalControl(int[][] map, int code, boolean state) {
		// Code 0 is skipped because unset slots in the key and button maps are left at 0. Without
		// this check a code of 0 would match every empty slot and fire nearly every control. The
		// loop does not stop at the first match, so one code fires every control it is mapped to.
		// For example, H on the keyboard fires OK, JUMP and CAMERARESETZOOM together, and the
		// listener decides which of them matters.
		if (code > 0) {
			for (int c=0; c < InputHandler.MAP_SIZE; c++) {
				for (int key : map[c]) {
					if (key == code) {
						resolveControl(c, state);
					}
				}
			}
		}
	}

	/**
	 * Called for every touch down, drag and release. It records the point, then sets this
	 * pointer's pressed flag for each control area that contains the point.
	 */
	private void resolveTouchControl(int[][] map, int pointer,
			float[] point, boolean state) {
		lastTouch[0] = point[0];
		lastTouch[1] = point[1];

		/* check if any tracked pointer touches the screen */
		isTouching = false;
		for (int touchedPointer = 0; touchedPointer < MAX_POINTERS; touchedPointer++) {
			if (Gdx.input.isTouched(touchedPointer)) {
				isTouching = true;
				break;
			}
		}

		// Pointers at or above MAX_POINTERS never change the area state. They still update
		// lastTouch and still trigger the change scan below.
		if (pointer < MAX_POINTERS) {
			for (int control = 0; control < InputHandler.MAP_SIZE; control++) {
				if (map[control] != null) {
					// An all-zero entry means the control has no touch area. The area is
					// half-open, covering x to x+width and y to y+height with the far edges
					// excluded, so two areas that share an edge never both claim the same point.
					if ((map[control][0] > 0 || map[control][1] > 0 || 
						map[control][2] > 0 || map[control][3] > 0) &&
						map[control][0] <= point[0] && 
						map[control][0] + map[control][2] > point[0] &&
						map[control][1] <= point[1] &&
						map[control][1] + map[control][3] > point[1]) {
						if (state) {
							pointerMap[pointer][control] = true;
						} else {
							pointerMap[pointer][control] = false;
						}
					} else {
						pointerMap[pointer][control] = false;
					}
				} else {
					pointerMap[pointer][control] = false;
				}
			}
		}

		// Every pointer is compared with its previous state, and the listener is told only about
		// changes. A drag that stays inside one area therefore sends nothing. A drag that leaves
		// an area sends a release, and a drag into a new area sends a press.
		for (int scannedPointer = 0; scannedPointer < MAX_POINTERS; scannedPointer++) {
			for (int control = 0; control < InputHandler.MAP_SIZE; control++) {
				if (oldPointerMap[scannedPointer][control] != pointerMap[scannedPointer][control]) {
					oldPointerMap[scannedPointer][control] = pointerMap[scannedPointer][control];
					resolveControl(control, pointerMap[scannedPointer][control]);
				}
			}
		}

	}

	/**
	 * Scales screen pixels to the Freeland.WIDTH by Freeland.HEIGHT space and flips Y so the
	 * origin is at the bottom left. For example, with a 1920x1080 screen and a 960x540 space,
	 * (480, 0) becomes (240, 540). The result is written into the shared transformed array and
	 * overwritten on every call.
	 */
	private float[] transformCoodinates(int x, int y) {
		transformed[0] = Math.round(x * ((float)Freeland.WIDTH / (float)Gdx.graphics.getWidth()));
		transformed[1] = Freeland.HEIGHT - Math.round(y * ((float)Freeland.HEIGHT / (float)Gdx.graphics.getHeight()));
		return transformed;
	}

	/**
	 * Menu, pause, debug and unlock controls notify the listener only on release. Movement, camera
	 * and manual player controls notify on both press and release. Controls missing from the
	 * switch are dropped. Nothing is sent while no listener is set.
	 */
	private void resolveControl(int control, boolean state) {
		if (currentListener == null) return;
		
		switch (control) {
		case MAP_UP:
			if (!state) {
				currentListener.upButtonUp();
			}
			break;
		case MAP_DOWN:
			if (!state) {
				currentListener.downButtonUp();
			}
			break;
		case MAP_RIGHT:
			if (!state) {
				currentListener.rightButtonUp();
			}
			break;
		case MAP_LEFT:
			if (!state) {
				currentListener.leftButtonUp();
			}
			break;
		case MAP_OK:
			if (!state) {
				currentListener.okButtonUp();
			}
			break;
		case MAP_CANCEL:
			if (!state) {
				currentListener.cancelButtonUp();
			}
			break;
		case MAP_MOVERIGHT:
		case MAP_ALTER_MOVERIGHT:
			if (state) {
				currentListener.moveRightButtonDown();
			} else {
				currentListener.moveRightButtonUp();
			}
			break;
		case MAP_MOVELEFT:
		case MAP_ALTER_MOVELEFT:
			if (state) {
				currentListener.moveLeftButtonDown();
			} else {
				currentListener.moveLeftButtonUp();
			}
			break;
		case MAP_JUMP:
		case MAP_ALTER_JUMP:
			if (state) {
				currentListener.jumpButtonDown();
			} else {
				currentListener.jumpButtonUp();
			}
			break;
		case MAP_ACTION:
		case MAP_ALTER_ACTION:
			if (state) {
				currentListener.actionButtonDown();
			} else {
				currentListener.actionButtonUp();
			}
			break;
		case MAP_PAUSE:
			if (!state) {
				currentListener.pauseButtonUp();					
			}
			break;
		case MAP_UNLOCKDISTRO:
			if (!state) {
				currentListener.unlockDistroButtonUp();
			}
			break;
		case MAP_UNLOCKLEVELS:
			if (!state) {
				currentListener.unlockLevelsButtonUp();
			}
			break;
		case MAP_CHANGELANGUAGE:
			if (!state) {
				currentListener.changeLanguageButtonUp();
			}
			break;
		case MAP_SKIPLEVEL:
			if (!state) {
				currentListener.skipLevelButtonUp();
			}
			break;
		case MAP_MANUALCAMERACONTROL:
			if (!state) {
				currentListener.switchManualCameraControlButtonUp();
			}
			break;
		case MAP_CAMERARESETZOOM:
			if (!state) {
				currentListener.resetZoomCameraButtonUp();
			}
			break;
		case MAP_CAMERARESETPOSITION:
			if (!state) {
				currentListener.resetPositionCameraButtonUp();
			}
			break;
		case MAP_MANUALPLAYERSWITCH:
			if (!state) {
				currentListener.switchManualPlayerControlButtonUp();
			}
			break;
		case MAP_FRAMEADVANCE:
			if (!state) {
				currentListener.frameAdvanceButtonUp();
			}
			break;
		case MAP_ZOOMIN:
			if (state) {
				currentListener.zoomInCameraButtonDown();
			} else {
				currentListener.zoomInCameraButtonUp();
			}
			break;
		case MAP_ZOOMOUT:
			if (state) {
				currentListener.zoomOutCameraButtonDown();
			} else {
				currentListener.zoomOutCameraButtonUp();
			}
			break;
		case MAP_CAMERALEFT:
			if (state) {
				currentListener.leftCameraButtonDown();
			} else {
				currentListener.leftCameraButtonUp();
			}
			break;
		case MAP_CAMERARIGHT:
			if (state) {
				currentListener.rightCameraButtonDown();
			} else {
				currentListener.rightCameraButtonUp();
			}
			break;
		case MAP_CAMERAUP:
			if (state) {
				currentListener.upCameraButtonDown();
			} else {
				currentListener.upCameraButtonUp();
			}
			break;
		case MAP_CAMERADOWN:
			if (state) {
				currentListener.downCameraButtonDown();
			} else {
				currentListener.downCameraButtonUp();
			}
			break;
		case MAP_PLAYERUP:
			if (state) {
				currentListener.manualPlayerControlUpButtonDown();
			} else {
				currentListener.manualPlayerControlUpButtonUp();
			}
			break;
		case MAP_PLAYERDOWN:
			if (state) {
				currentListener.manualPlayerControlDownButtonDown();
			} else {
				currentListener.manualPlayerControlDownButtonUp();
			}
			break;
		case MAP_PLAYERLEFT:
			if (state) {
				currentListener.manualPlayerControlLeftButtonDown();
			} else {
				currentListener.manualPlayerControlLeftButtonUp();
			}
			break;
		case MAP_PLAYERRIGHT:
			if (state) {
				currentListener.manualPlayerControlRightButtonDown();
			} else {
				currentListener.manualPlayerControlRightButtonUp();
			}
			break;
		default:
			/* remaining controls are not passed to the listener */
			break;
		}
		
	}

    /* InputProcessor methods, simple controls passing */

	/** Key down controls event */
    @Override
    public boolean keyDown(int keycode) {
    	resolveDigitalControl(keyMap, keycode, true);
        // Returns false so the event is not marked as handled.
        return false;
    }

    /** Key up controls event */
    @Override
    public boolean keyUp(int keycode) {
    	resolveDigitalControl(keyMap, keycode, false);
    	return false;
    }

    /** Touch down controls event */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    	// The listener receives the raw touch first, then the area controls are resolved from the
    	// same transformed point.
    	if (!isPaused) {
    		transformCoodinates(screenX, screenY);
    		if (currentListener != null) {
    			currentListener.touchDown(transformed[0], transformed[1], pointer, button);
    		}
    		resolveTouchControl(touchMap, pointer, transformed, true);
    	}
    	return false;
    }

    /** Touch down events after first touchDown */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
    	if (!isPaused) {
    		transformCoodinates(screenX, screenY);
    		if (currentListener != null) {
    			currentListener.touchDragged(transformed[0], transformed[1], pointer);
    		}
    		resolveTouchControl(touchMap, pointer, transformed, true);
    	}
    	return false;
    }

    /** Touch up controls event */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    	// While paused, touch downs and drags are dropped, and any touch release is reported as a
    	// pause release. Because of this, area flags set before the pause are not cleared by a
    	// release that happens during the pause. Keys and controllers are not affected by the
    	// pause flag.
    	if (isPaused) {
    		resolveControl(MAP_PAUSE, false);
    	} else {
    		transformCoodinates(screenX, screenY);
    		if (currentListener != null) {
    			currentListener.touchUp(transformed[0], transformed[1], pointer, button);
    		}
    		resolveTouchControl(touchMap, pointer, transformed, false);
    	}
    	return false;
    }

	/**
	 * Get touch areas map
	 * @return Touch areas as x, y, width and height per control
	 */
	public int[][] getTouchMap() {
		// This returns the live map, so changes made by the caller affect hit testing.
		return touchMap;
	}

	/* ControllerListener methods */

	/**
	 * Controller connected listener method, does nothing
	 */
	@Override
	public void connected(Controller controller) {
		// unused
	}

	/**
	 * Controller disconnected listener method, does nothing
	 */
	@Override
	public void disconnected(Controller controller) {
		// unused
	}

	/** Controller button down controls event, return always false */
	@Override
	public boolean buttonDown(Controller controller, int buttonCode) {
    	resolveDigitalControl(buttonMap, buttonCode, true);
		return false;
	}

	/** Controller button up controls event, return always false */
	@Override
	public boolean buttonUp(Controller controller, int buttonCode) {
    	resolveDigitalControl(buttonMap, buttonCode, false);
		return false;
	}

	/**
	 * Controller axis moved controls event, directionality on axis
	 * Ignores value below 0.2 (20% of maximum)
	 * Return always false
	 * @param controller Default controller
	 * @param axisCode Default controller's default axis code
	 * @param value Floating point of axis current position
	 */
	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value) {
		
		// Dead zone. A value strictly between -0.2 and 0.2 releases every control bound to this
		// axis code. For example, 0.15 releases and 0.25 presses.
		if (value >= 0.2f || value <= -0.2f) {
			for (int control = 0; control < InputHandler.MAP_SIZE; control++) {
				if (axisMap[control][0] == axisCode) {
					// A direction of 0 in the axis map matches either sign. Any position past the
					// dead zone in the wrong direction sends a release. While the stick moves,
					// each event above the threshold repeats the down call, so listeners can
					// receive several downs before one up.
					if ((value < 0f && axisMap[control][1] < 0) || (value > 0f && axisMap[control][1] > 0) || (axisMap[control][1] == 0)) {
						resolveControl(control, true);
					} else {
						/* the other direction of the same axis */
						resolveControl(control, false);
					}
				}
			}
		} else {
			/* release controls set for axis (only for that code) */
			for (int control = 0; control < InputHandler.MAP_SIZE; control++) {
				if (axisMap[control][0] == axisCode) {
					resolveControl(control, false);
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// unused
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		// unused
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		// unused
		return false;
	}

	/**
	 * POV Moved controls event (all controllers' POV codes)
	 * Return always false
	 */
	@Override
	public boolean povMoved(Controller controller, int povCode, PovDirection value) {
		// unused
		return false;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
		// unused
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
		// unused
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
		// unused
		return false;
	}
	
	public static interface ControlsListener {
		/** Up control event */
		public void upButtonUp();
		/** Down control event */
		public void downButtonUp();
		/** Right control event */
		public void rightButtonUp();
		/** Left control event */
		public void leftButtonUp();
		/** OK control event */
		public void okButtonUp();
		/** Back control event */
		public void cancelButtonUp();
		
		/** Zoom in control event (on down) */
		public void zoomInCameraButtonDown();
		/** Zoom out control event (on down) */
		public void zoomOutCameraButtonDown();
		/** Camera left control event (on down) */
		public void leftCameraButtonDown();
		/** Camera right control event (on down) */
		public void rightCameraButtonDown();
		/** Camera up control event (on down) */
		public void upCameraButtonDown();
		/** Camera down control event (on down) */
		public void downCameraButtonDown();
		
		/** Zoom in control event (on up) */
		public void zoomInCameraButtonUp();
		/** Zoom out control event (on up) */
		public void zoomOutCameraButtonUp();
		/** Camera left control event (on up) */
		public void leftCameraButtonUp();
		/** Camera right control event (on up) */
		public void rightCameraButtonUp();
		/** Camera up control event (on up) */
		public void upCameraButtonUp();
		/** Camera down control event (on up) */
		public void downCameraButtonUp();
		/** Reset camera zoom event (on up) */
		public void resetZoomCameraButtonUp();
		/** Reset camera position event (on up) */
		public void resetPositionCameraButtonUp();
		
		/** Player movement (right only) */
		public void moveRightButtonDown();
		/** Player jump */
		public void jumpButtonDown();
		/** Player action */
		public void actionButtonDown();
		/** Player movement (left only) */
		public void moveLeftButtonDown();
		/** Player movement (right only) */
		public void moveRightButtonUp();
		/** Player jump */
		public void jumpButtonUp();
		/** Player action */
		public void actionButtonUp();
		/** Player movement (left only) */
		public void moveLeftButtonUp();
		
		/**
		 * Sent on release only.
		 */
		public void switchManualPlayerControlButtonUp();

		/**
		 * Each manual player direction is sent on both press and release, and comes from keys or
		 * from axes 2 and 3.
		 */
		public void manualPlayerControlUpButtonDown();
		public void manualPlayerControlUpButtonUp();
		public void manualPlayerControlDownButtonDown();
		public void manualPlayerControlDownButtonUp();
		public void manualPlayerControlLeftButtonDown();
		public void manualPlayerControlLeftButtonUp();
		public void manualPlayerControlRightButtonDown();
		public void manualPlayerControlRightButtonUp();
		
		/** Pause event */
		public void pauseButtonUp();
		/** Unlock distro event */
		public void unlockDistroButtonUp();
		/** Unlock all levels event */
		public void unlockLevelsButtonUp();
		/** Change language event */
		public void changeLanguageButtonUp();
		/** Skip level event */
		public void skipLevelButtonUp();
		/** Debug - advance frame event */
		public void frameAdvanceButtonUp();
		/**
		 * Sent on release only.
		 */
		public void switchManualCameraControlButtonUp();
		
		/* touch event forwarding if required */
		public void touchDown(float transformedX, float transformedY, int pointer, int button);
		/**
		 * Coordinates are already scaled to the Freeland.WIDTH by Freeland.HEIGHT space, with Y
		 * pointing up.
		 */
		public void touchDragged(float transformedX, float transformedY, int pointer);
		public void touchUp(float transformedX, float transformedY, int pointer, int button);
		
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Only touch handling reads this flag.
	 */
	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}
}
