/*
 * Stand-in for gnu.cajo.utils.extra.TransparentItemProxy of the cajo library, which no registry
 * serves: a local proxy whose every method call goes to a remote item by name.
 */
package gnu.cajo.utils.extra;

import gnu.cajo.invoke.RemoteInvoke;

import java.lang.reflect.Proxy;

public final class TransparentItemProxy {

	private TransparentItemProxy() {
	}

	public static Object getItem(Object pItem, Class[] pInterfaces) {
		final RemoteInvoke vItem = (RemoteInvoke) pItem;
		return Proxy.newProxyInstance(pInterfaces[0].getClassLoader(), pInterfaces,
				(proxy, method, args) -> vItem.invoke(method.getName(), args));
	}
}
