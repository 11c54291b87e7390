/*
 * Stand-in for the Module class of IBXM, the MOD/XM replayer, which no package
 * registry serves: the stand-in IBXM plays no module, so nothing is read here.
 */
package ibxm;

public class Module {

	public Module(byte[] moduleData) {
	}
}
