/*
 * Stand-in for gnu.cajo.invoke.RemoteInvoke of the cajo library, which no registry serves:
 * the remote interface of an object whose public methods are called by name.
 */
package gnu.cajo.invoke;

public interface RemoteInvoke extends java.rmi.Remote {

	/**
	 * Calls the public method of that name with no argument (null), one argument, or the
	 * arguments of an Object[].
	 */
	Object invoke(String pMethod, Object pArgs) throws Exception;
}
