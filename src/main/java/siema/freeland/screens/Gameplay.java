package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.base.CameraFollowing;
import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.FreelandContactListener;
import siema.freeland.main.GameData;
import siema.freeland.main.Hud;
import siema.freeland.main.InputHandler;
import siema.freeland.main.LevelEnding;
import siema.freeland.main.LevelPresentation;
import siema.freeland.main.MusicPlayer;
import siema.freeland.main.Navigation;
import siema.freeland.main.StageStats;
import siema.freeland.objects.BoomFactory;
import siema.freeland.objects.Player;
import siema.freeland.res.Audio;
import siema.freeland.svglevelparser.SVGLevel;
import siema.freeland.svglevelparser.SVGLevelParser;

/**
 * Contains everything about the gameplay in the current stage.
 *
 */
public class Gameplay extends Screen implements InputHandler.ControlsListener {

    /**
     * Variables para el debug:
     */
    private boolean advanceFrame;
    /// ### Variables relacionadas con Box2D:
    /**
     * Contiene los parámetros del mundo de Box2D.
     */
    public Box2DManager box2DManager;
    
    /**
     * Recibe los contactos entre los objetos del mundo de Box2D.
     */
    public FreelandContactListener contactListener;    
    
    ///Permite renderizar objetos de Box2D.
    private Box2DDebugRenderer box2DRenderer;
    
    /**
     * This is a orthographic camera we'll define to use only on Box2D methods.
     */
    private OrthographicCamera box2DCamera;
    
    ///### Variables relacionadas con la logica del Screen:
    private float realTime = 0f;
    private CameraFollowing followCamera;
    private SVGLevel level;
    private GameData gd;
    
    ///The user control the game actions.
    public boolean userInControl = false;
    
    ///User asked start again level.
    private boolean startRestatLevel = false;
    
    ///All data to start again has been finished, waiting for reset Gameplay.
    private boolean readyRestatLevel = false;
    
    ///#### Variables relacionadas con el juego:
    public Player player;
    public Hud hud;
    private LevelPresentation levelPresentation;
    private LevelEnding levelEnding;
    private MusicPlayer music;
    public int wikiCount = 0;
    public int score = 0;
    public float time = 0f;
    public float timeAccumulated = 0f;       
    public int combo = 0;
    public int maxCombo = 0;
    private boolean levelEnded;
    /**
     * Stays null until the first createScreen.
     */
    private FadeOutTransitionEffect fadeout = null;
    private StageStats stageStats;
    private InputHandler inputHandler = null;
    private boolean pause;

    ///#### Constructors:   
    /**
     * Initialize the Gameplay.
     *
     * @param game
     */
    public Gameplay(Freeland game) {
        // Nothing else is set up here. All level state is built in createScreen, which also runs
        // again on every restart.
        super(game);
    }
    
    ///#### Public methods:
    @Override
    public synchronized void dispose() {
        super.dispose();
    }
    
    /**
     * Adds the collected wiki to your counter.
     */
    public void addWiki() {    
        wikiCount++;
        // A wiki always adds a fixed 100, whatever the combo is.
        score += 100;
    }
    
    /**
     * Adds actual collected score.
     * @param score score to sum.
     */
    public void addScore(int score) {    
            
        // Points are multiplied by the current combo, so nothing is added while the combo is 0.
        // Example: combo 3 and score 50 adds 150.
        this.score += combo * score;
    }
    
    /**
     * Add the score with a custom combo.
     * @param score to add.
     * @param overrideCombo multiplier.
     */
    public void addScore(int score, int overrideCombo) {    
       
        // The combo passed in replaces the current combo for this addition only. Example: score 20
        // with overrideCombo 5 adds 100.
        this.score += score * overrideCombo;
    }
        
    /**
     * Adds to the combo to improve the score.
     */
    public void addCombo() {
        combo++;
        // maxCombo keeps the highest combo since the last createScreen. cancelCombo never lowers
        // it.
        if (maxCombo < combo) {
            maxCombo = combo;
        }
    }
    
    /**
     * Calling this the combo starts again.
     */
    public void cancelCombo() {
        combo = 0;
    }
    
    @Override
    public void createScreen() {
        
        //Captura el boton 'Atras' de android
        Gdx.input.setCatchBackKey(true);
        
        //Captura el boton de menu de android
        Gdx.input.setCatchMenuKey(true);
        
        setCaptureTouchUpDown(true);
        
        //The player is not in control, until his dear wanders a moment the level
        userInControl = false;
        
        this.setInputHandler(InputHandler.getInstance(this));
        
        gd = GameData.getInstance();        
        wikiCount = 0;
        score = 0;
        // Time continues from timeAccumulated, which setRestatLevel fills with the time at the
        // moment of a restart, so the shown stage time keeps counting across restarts instead of
        // starting again at zero.
        time = timeAccumulated;
        combo = 0;
        realTime = 0;
        levelEnded = false;
        maxCombo = 0;
        
        //Release the renderers of the last level:
        if (level != null) {
            hud.dispose();
            levelPresentation.dispose();
            levelEnding.dispose();
            fadeout.dispose();
            level.dispose();
        }
        
        //Instance the huds:
        hud = new Hud(this);
        levelPresentation = new LevelPresentation();
        levelEnding = new LevelEnding();

        //Reset the camera:
        Freeland.camera.reset();
        
        //Prepare any resources to recycle particles:
        BoomFactory.init();
        
        //Load the resources for the hud and other effects:
        hud.loadResources();
        levelPresentation.loadResources();
                      
        //Prepare the box2D:
        if (box2DManager != null) {
            box2DManager.dispose();
        }
        
        // Gravity points down along y, in world units.
        box2DManager = new Box2DManager(new Vector2(0, -10f));//Declare the gravity of the world
        
        //Load the background and any actors inside by level resource:
        String levelFileName = gd.getCurrentStage().getLayoutFileName();
        level = SVGLevelParser.parse(Gdx.files.internal(levelFileName));
        
        //Load the resources:
        level.load();
      
        //Prepare any resources resources using a Box2D world:
        level.onCreateScreen(Freeland.camera, box2DManager, this);
        
        //Create a camera for the follows the main player:
        followCamera = new CameraFollowing(Freeland.camera, player);
        followCamera.setLimits(SVGLevel.getLimitLeft(), SVGLevel.getLimitRight(), SVGLevel.getLimitTop(), SVGLevel.getLimitBottom());
        
        fadeout = new FadeOutTransitionEffect(FadeOutTransitionEffect.DURATION_FADE);
        
        Audio.openIsland.play();
        
        pause = false;
        // The world is new on every run, so the contact listener has to be created and attached
        // again each time.
        contactListener = new FreelandContactListener(this);
        box2DManager.world.setContactListener(contactListener);
        
        advanceFrame = false;
    }
    
    private void stopLevel() {    
        if (music != null) {     
            music.stopMusic();
        }
    }
    
    @Override
    public void pause() {
        super.pause();
        
        // The pause flag is passed on to the input handler, which limits input to the pause menu
        // until resume.
        pause = true;
        Audio.pause.play();
        Audio.openIsland.pause();
        hud.showPause();
        //Update the Input Controller, you only gain access to change the menu:
        this.inputHandler.setPaused(pause);
    }
    
    @Override
    public void resume() {
        super.resume();
        
        pause = false;
        Audio.openIsland.play();
        hud.hidePause();
        //Update the Input Controller, you gain access to play again:
        this.inputHandler.setPaused(pause);
    }
    
    /**
     * When the level ends. It is used for pass to the next level.
     */
    public void endLevel() {        
        Audio.openIsland.stop();
        Audio.endLevel.play();
        levelEnded = true;
        //The player is not in control, until his dear wanders a moment the level
        userInControl = false;
        
        stageStats = new StageStats(score,
                maxCombo,
                time,
                wikiCount,
                gd.getSelectedCharacter());

        levelEnding.setStats(stageStats);
        
        // There is no default case, so a stage without a case here stores no stats.
        switch(gd.getCurrentStage()) {
            case freeland1:
                gd.setFreeland1Stats(stageStats);
                break;
            case freeland2:
                gd.setFreeland2Stats(stageStats);
                break;
            case openisland1:
                gd.setOpenisland1Stats(stageStats);
                break;
            case openisland2:
                gd.setOpenisland2Stats(stageStats);
                break;
            case commonmountain1:
                gd.setCommonmountains1Stats(stageStats);
                break;
            case commonmountain2:
                gd.setCommonmountains2Stats(stageStats);
                break;
            case trialcity1:
                gd.setTrialcity1Stats(stageStats);
                break;
            case trialcity2:
                gd.setTrialcity2Stats(stageStats);
                break;
            case flaxidfortress1:
                gd.setFlaxidfortress1Stats(stageStats);
                break;
            case flaxidfortress2:
                gd.setFlaxidfortress2Stats(stageStats);
                break;
            case finalboss:
                gd.setFinalbossStats(stageStats);
                break;
            case distroboss:
                gd.setDistrobossStats(stageStats);
                break;
        }
        
        stopLevel();
    }
    
    private void nextLevel() {
        // openisland2 is the stage that leads back to the main menu rather than to a following
        // stage.
        if(gd.getCurrentStage() == Navigation.Stage.openisland2) {
            Navigation.goToMainMenu();
        } else {
            
            //Select the next stage:
            gd.setCurrentStage(Navigation.getNextStage(gd.getCurrentStage()));
            
            //Prepare all resources for the next level:
            Navigation.startLevel();
        }
    }

    @Override
    public void update(float dt) {        
        realTime += dt;
        
        // realTime is reset to 0 in createScreen, so every start or restart gives about 2 seconds
        // before input takes effect. Control is not handed back after the level ends or while a
        // restart fade is running.
        if (realTime > 2 && !userInControl && !levelEnded && !startRestatLevel) {
            userInControl = true;
        }
        
        //Restart the level once the fade out has finished:
        if (readyRestatLevel) {
            createScreen();
            readyRestatLevel = false;
        } else {
        
            // While paused nothing advances except one single frame after frameAdvanceButtonUp.
            // advanceFrame is cleared just below, so each press gives exactly one step.
            if (!pause || advanceFrame) {

                followCamera.update();
                Freeland.camera.update();
                advanceFrame = false;

                box2DManager.update(dt);            
                BoomFactory.update(dt);

                time += dt;
                updateFps(dt);

                if (levelEnded) {     
                    // nextLevel is only reached after the ending screen reports done. levelEnded
                    // stays true until createScreen runs again, so the hud stays hidden meanwhile.
                    if(levelEnding.done()) {
                       
                        Audio.endLevel.stop();
                        nextLevel();
                    }
                }

                hud.update(dt);
            }
            
            //Reload the game data and making start again the level:
            if (startRestatLevel) {
                fadeout.update(dt);                
                if(fadeout.isFinished()) {
                    startRestatLevel = false;
                    readyRestatLevel = true;
                }
            }
        }       
    }
    
    @Override
    public void render(float dt) {
        // Clear the color buffer
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
       
        // Draw order sets the layering: level, hud, particles, level title, ending, and the fade
        // last so it covers everything.
        level.render(Freeland.camera, box2DManager, dt);
               
        //Render the hud when is not ending:
        if (!levelEnded) {
            hud.render();
        }
      
        BoomFactory.render(Freeland.camera);
        
        //Render the title of the level:
        if (!levelPresentation.done()) {
            levelPresentation.render(dt);
        }
        
        //Render the level ending:
        if (levelEnded) {
            levelEnding.render(dt);
        }
        
        // The fade is also drawn while readyRestatLevel is set. This keeps the screen covered for
        // the frame before createScreen runs.
        if (startRestatLevel || readyRestatLevel) {
            fadeout.render(dt);
        }        
    }
    
    ///Initializes all objects to render the game scene in Box2D:
    public void prepareBox2DRender() {
        // The debug camera uses Box2D units, so the viewport is converted from screen size.
        box2DCamera = new OrthographicCamera(Box2DHelper.convertToBox(Freeland.camera.viewportWidth), 
                Box2DHelper.convertToBox(Freeland.camera.viewportHeight));
        
        box2DRenderer = new Box2DDebugRenderer();
        box2DRenderer.setDrawAABBs(false);
        box2DRenderer.setDrawBodies(true);
        box2DRenderer.setDrawInactiveBodies(true);
        box2DRenderer.setDrawJoints(true);
        box2DRenderer.setDrawVelocities(true);
    }
    
    ///Updates the Box2D camera with the same point of view that the normal camera:
    public void updateBox2DRender() {
        //Update the camera:
        box2DCamera.position.x = Box2DHelper.convertToBox(Freeland.camera.position.x);
        box2DCamera.position.y = Box2DHelper.convertToBox(Freeland.camera.position.y);
        // Zoom is copied unchanged because it is a plain scale factor and needs no unit
        // conversion.
        box2DCamera.zoom = Freeland.camera.zoom;
        box2DCamera.update();
    }    
    
    ///Render all elements of Box2D
    public void renderBox2D() {
        box2DRenderer.render(box2DManager.world, box2DCamera.combined);
    }
        
    public void setPlayer(Player player) {
        this.player = player;        
    }
    
    @Override
    public void upButtonUp() { }

    @Override
    public void downButtonUp() { }

    @Override
    public void rightButtonUp() { }

    @Override
    public void leftButtonUp() { }

    @Override
    public void okButtonUp() {   }

    @Override
    public void pauseButtonUp() { 
        // The same button toggles between pause and resume, driven by the pause flag.
        if(pause) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void cancelButtonUp() { 
        // Cancel only acts while paused. The input handler is unpaused before leaving so the menu
        // receives touches again.
        if(pause) {
            Audio.openIsland.stop();
            Audio.cancel.play();
            //The menu takes touches again:
            this.inputHandler.setPaused(false);
            Navigation.goToMainMenu();
        }
    }
    
    //Actions:
    @Override
    public void moveRightButtonDown() {
        player.rightPressed = true;
    }

    @Override
    public void moveRightButtonUp() {
        player.rightPressed = false;
    }

    @Override
    public void moveLeftButtonDown() {
        player.leftPressed = true;
    }

    @Override
    public void moveLeftButtonUp() {
        player.leftPressed = false;
    }

    @Override
    public void jumpButtonDown() {
        player.jumpPressed = true;
    }

    @Override
    public void jumpButtonUp() {
        player.jumpPressed = false;
    }

    @Override
    public void actionButtonDown() {
        player.actionPressed = true;
    }

    @Override
    public void actionButtonUp() {
        player.actionPressed = false;
    }
    
    @Override
    public void unlockDistroButtonUp() {   }
    
    //Others
    @Override
    public void unlockLevelsButtonUp() {   }
    
    @Override
    public void changeLanguageButtonUp() {   }
    
    @Override
    public void skipLevelButtonUp() { 
        // Skipping goes through the normal ending, so stats are stored for the current stage just
        // as on completion.
        endLevel(); 
    }
    
    @Override
    public void frameAdvanceButtonUp() { 
        advanceFrame = true;
    }
    
    @Override
    public void switchManualCameraControlButtonUp() { 
        followCamera.active = !followCamera.active;
    }
    
    @Override
    public void resetZoomCameraButtonUp() { 
        if (!followCamera.active) {
            Freeland.camera.resetZoom();
        }
    }
    
    @Override
    public void resetPositionCameraButtonUp() { 
        if (!followCamera.active) {
            Freeland.camera.resetPosition();
        }
    }
    
    @Override
    public void zoomInCameraButtonDown() { 
        // Zoom is only accepted while the follow camera is off and the player is not in manual
        // movement.
        if (!followCamera.active && !player.manualMovement) {
            Freeland.camera.zoomInPressed = true;        
        }
    }
    
    @Override
    public void zoomOutCameraButtonDown() {     
        if (!followCamera.active && !player.manualMovement) {
            Freeland.camera.zoomOutPressed = true;
        }
    }
    
    @Override
    public void leftCameraButtonDown() { 
        if (!followCamera.active) {        
            Freeland.camera.leftPressed = true;
        }
    }
    
    @Override
    public void rightCameraButtonDown() { 
        if (!followCamera.active) {
            Freeland.camera.rightPressed = true;
        }
    }
    
    @Override
    public void upCameraButtonDown() { 
        if (!followCamera.active) {
            Freeland.camera.upPressed = true;
        }
    }
    
    @Override
    public void downCameraButtonDown() { 
        if (!followCamera.active) {
            Freeland.camera.downPressed = true;
        }
    }
    
    @Override
    public void zoomInCameraButtonUp() { 
        // Releases clear the flag even when the follow camera is active, so a key held while
        // switching camera mode does not stay pressed.
        Freeland.camera.zoomInPressed = false;
    }
    
    @Override
    public void zoomOutCameraButtonUp() { 
        Freeland.camera.zoomOutPressed = false;
    }
    
    @Override
    public void leftCameraButtonUp() { 
        Freeland.camera.leftPressed = false;
    }
    
    @Override
    public void rightCameraButtonUp() { 
        Freeland.camera.rightPressed = false;
    }
    
    @Override
    public void upCameraButtonUp() { 
        Freeland.camera.upPressed = false;
    }
    
    @Override
    public void downCameraButtonUp() { 
        Freeland.camera.downPressed = false;
    }
    
    @Override
    public void switchManualPlayerControlButtonUp() { 
        // Manual mode and normal control are exclusive. Leaving manual mode hands control back at
        // once, even inside the first 2 seconds.
        player.manualMovement = !player.manualMovement;
        //The user loses normal control while in manual mode:
        userInControl = !player.manualMovement;
    }
    
    @Override
    public void manualPlayerControlLeftButtonDown() { 
        player.manualLeftPressed = true;
    }
    
    @Override
    public void manualPlayerControlUpButtonDown() { 
        player.manualUpPressed = true;
    }
    
    @Override
    public void manualPlayerControlDownButtonDown() { 
        player.manualDownPressed = true;
    }
    
    @Override
    public void manualPlayerControlRightButtonDown() { 
        player.manualRightPressed = true;
    }
    
    @Override
    public void manualPlayerControlLeftButtonUp() { 
        player.manualLeftPressed = false;
    }
    
    @Override
    public void manualPlayerControlUpButtonUp() { 
        player.manualUpPressed = false;
    }
    
    @Override
    public void manualPlayerControlDownButtonUp() { 
        player.manualDownPressed = false;
    }
    
    @Override
    public void manualPlayerControlRightButtonUp() { 
        player.manualRightPressed = false;
    }    

    @Override
    public void touchDown(float screenX, float screenY, int pointer, int button) {}

    @Override
    public void touchDragged(float screenX, float screenY, int pointer) {}

    @Override
    public void touchUp(float screenX, float screenY, int pointer, int button) {}
    
    /**
     * Start execute the restart level, use readyRestatLevel to know when the
     * level is ready.
     * @param restatLevel 
     */
    public void setRestatLevel(boolean restatLevel) {        
        //Don't call to start again twice.
        if (!startRestatLevel) {
            //Keep the time to show in the screen:
            timeAccumulated = time;
            // A second call while a restart is running is ignored by the check above. The time is
            // saved first so createScreen can continue from it.
            startRestatLevel = restatLevel;
            //The player is not in control, until his dear wanders a moment the level
            userInControl = false;
            
            // fadeout is created in createScreen, so this must not run before the first
            // createScreen.
            fadeout.start();
        }
    }
    
    /**
     * Enables the follow camera.
     */
    public void enableFollowCamera() {
        followCamera.setActive(true);
    }
    
    /**
     * Disables the follow camera.
     */
    public void disableFollowCamera() {
        followCamera.setActive(false);
    }
    
    ///#### Helpful Methods:
    
    /**
     * Get the object controlling the pad.
     * @return inputHandler.
     */
    public InputHandler getInputHandler() {
        return this.inputHandler;
    }
    
    /**
     * Set the object controlling the pad.
     * @param inputHandler.
     */
    public void setInputHandler(InputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }
}
