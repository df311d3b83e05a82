// Stand-in for the Bukkit API: finds the provider of a service, such as Vault's Economy.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
