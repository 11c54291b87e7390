/*
 * Holds one game session's progress in a lazily created shared object: the chosen character, the
 * distro flags, the stage being played and per-stage stats. Callers reach it through getInstance,
 * which builds a default object on first use. clear and load both swap in a brand-new default
 * object, so any reference kept from before still points at the old data. All state lives in
 * instance fields, not static ones, so replacing ramInstance resets everything at once.
 */
package siema.freeland.main;

public class GameData {
    /**
     * Null until getInstance, clear or load first runs; it is public, so code elsewhere can also
     * replace or null it directly.
     */
    public static GameData ramInstance = null;
    /**
     * Public, so extra instances can be built beside the shared one; getInstance only ever hands
     * out the object held in ramInstance.
     */
    public GameData(){}
    public enum Character{
        tux,gnu,distro,andokun
    }
    /**
     * The first call builds a default instance (character tux, all flags false, stage and stats
     * null); every later call returns that same object until clear or load replaces it.
     */
    public static GameData getInstance(){
        if(ramInstance==null)
            ramInstance=new GameData();
        return ramInstance;
    }
    /**
     * Discards progress by replacing the shared object rather than resetting its fields, so
     * callers must fetch it again through getInstance afterwards.
     */
    public static void clear(){
        ramInstance= new GameData();
    }

    /**
     * Same effect as clear: the shared object becomes a fresh default instance.
     */
    public static void load(){
        ramInstance= new GameData();
    }
    public static void save(){
    }
    /**
     * Defaults to tux, so a new or cleared game has a character set, and the getter returns null
     * only if null was passed to the setter.
     */
    private Character selectedCharacter = Character.tux;
//Flags
    private boolean distro=false;
    /**
     * These flags start false and no method in this class changes them, so each matching has
     * method reports false on every instance.
     */
    private boolean knoppix=false;
    private boolean ubuntu=false;
    private boolean mandriva=false;
    private boolean suse=false;
    private boolean fedora=false;
    private boolean gentoo=false;
    private boolean slackware=false;
    private boolean debian=false;

    /**
     * Null until setCurrentStage is called, so a fresh or cleared game has no current stage.
     */
    private Navigation.Stage currentStage =null;

    public boolean hasDistro() {
        return distro;
    }

    /**
     * One-way: it sets the flag to true and never back, and switchDistro is the only method that
     * can clear it.
     */
    public void gotDistro(){
        this.distro = true;
    }

    /**
     * Toggles the flag, so two calls leave it unchanged; from the default false, one call sets it
     * to true.
     */
    public void switchDistro(){
        this.distro = !this.distro;
    }

    public boolean hasKnoppix() {
        return knoppix;
    }

    public boolean hasUbuntu() {
        return ubuntu;
    }

    public boolean hasMandriva() {
        return mandriva;
    }

    public boolean hasSuse() {
        return suse;
    }

    public boolean hasFedora() {
        return fedora;
    }

    public boolean hasGentoo() {
        return gentoo;
    }

    public boolean hasSlackware() {
        return slackware;
    }

    public boolean hasDebian() {
        return debian;
    }
    public Navigation.Stage getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(Navigation.Stage currentStage) {
        this.currentStage = currentStage;
    }

    //Stage Stats
    private StageStats freeland1Stats=null;
    /**
     * Each stats slot starts null and stays null until its setter runs, so any getter below can
     * return null for a stage not yet recorded, and callers must check before use.
     */
    private StageStats freeland2Stats=null;
    private StageStats openisland1Stats=null;
    private StageStats openisland2Stats=null;
    private StageStats commonmountains1Stats=null;
    private StageStats commonmountains2Stats=null;
    private StageStats trialcity1Stats=null;
    private StageStats trialcity2Stats=null;
    private StageStats flaxidfortress1Stats=null;
    private StageStats flaxidfortress2Stats=null;
    private StageStats finalbossStats=null;
    private StageStats distrobossStats=null;

    public StageStats getFreeland1Stats() {
        return freeland1Stats;
    }

    public StageStats getFreeland2Stats() {
        return freeland2Stats;
    }

    public StageStats getOpenisland1Stats() {
        return openisland1Stats;
    }

    public StageStats getOpenisland2Stats() {
        return openisland2Stats;
    }

    public StageStats getCommonmountains1Stats() {
        return commonmountains1Stats;
    }

    public StageStats getCommonmountains2Stats() {
        return commonmountains2Stats;
    }

    public StageStats getTrialcity1Stats() {
        return trialcity1Stats;
    }

    public StageStats getTrialcity2Stats() {
        return trialcity2Stats;
    }

    public StageStats getFlaxidfortress1Stats() {
        return flaxidfortress1Stats;
    }

    public StageStats getFlaxidfortress2Stats() {
        return flaxidfortress2Stats;
    }

    public StageStats getFinalbossStats() {
        return finalbossStats;
    }

    public StageStats getDistrobossStats() {
        return distrobossStats;
    }

    public void setFreeland1Stats(StageStats freeland1Stats) {
        this.freeland1Stats = freeland1Stats;
    }

    public void setFreeland2Stats(StageStats freeland2Stats) {
        this.freeland2Stats = freeland2Stats;
    }

    public void setOpenisland1Stats(StageStats openisland1Stats) {
        this.openisland1Stats = openisland1Stats;
    }

    public void setOpenisland2Stats(StageStats openisland2Stats) {
        this.openisland2Stats = openisland2Stats;
    }

    public void setCommonmountains1Stats(StageStats commonmountains1Stats) {
        this.commonmountains1Stats = commonmountains1Stats;
    }

    public void setCommonmountains2Stats(StageStats commonmountains2Stats) {
        this.commonmountains2Stats = commonmountains2Stats;
    }

    public void setTrialcity1Stats(StageStats trialcity1Stats) {
        this.trialcity1Stats = trialcity1Stats;
    }

    public void setTrialcity2Stats(StageStats trialcity2Stats) {
        this.trialcity2Stats = trialcity2Stats;
    }

    public void setFlaxidfortress1Stats(StageStats flaxidfortress1Stats) {
        this.flaxidfortress1Stats = flaxidfortress1Stats;
    }

    public void setFlaxidfortress2Stats(StageStats flaxidfortress2Stats) {
        this.flaxidfortress2Stats = flaxidfortress2Stats;
    }

    public void setFinalbossStats(StageStats finalbossStats) {
        this.finalbossStats = finalbossStats;
    }

    public void setDistrobossStats(StageStats distrobossStats) {
        this.distrobossStats = distrobossStats;
    }

    public Character getSelectedCharacter() {
        return selectedCharacter;
    }

    /**
     * Accepts any value, including null; nothing here checks it.
     */
    public void setSelectedCharacter(Character selectedCharacter) {
        this.selectedCharacter = selectedCharacter;
    }
}
