/*
 * Stand-in for gnu.cajo.invoke.NoSecurityManager of the cajo library, which no registry
 * serves: a security manager that permits everything.
 */
package gnu.cajo.invoke;

import java.security.Permission;

public class NoSecurityManager extends SecurityManager {

	@Override
	public void checkPermission(Permission pPermission) {
	}

	@Override
	public void checkPermission(Permission pPermission, Object pContext) {
	}
}
