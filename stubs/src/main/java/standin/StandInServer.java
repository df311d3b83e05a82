// Stand-in for a Bukkit server with Vault: it loads plugins as a server loads plugins/, fires
// events, ticks the scheduler, keeps an in-memory economy, and reads console lines. Not a game
// server: players are names with an inventory, a screen and a message log.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import java.util.stream.Stream;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
	public final StandInEconomy economy = new StandInEconomy();
	public final Console console = new Console();
	/** What was dropped in the world. */
	public final List<ItemStack> drops = new ArrayList<ItemStack>();
	public final World world = (location, item) -> {
		drops.add(item);
		System.out.println("[drop] " + ChatColor.stripColor(item.toString()) + " at " + location);
		return () -> item;
	};

	private final Logger logger = Logger.getLogger("Minecraft");
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastTaskId;

	public StandInServer() {
		Bukkit.setServer(this);
	}

	/** A server whose plugins/ folder starts empty, as on a new install: where tests start. */
	public static StandInServer inEmptyFolder() throws IOException {
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins)) {
			try (Stream<Path> files = Files.walk(plugins)) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		return new StandInServer();
	}

	/** Loads and enables the plugin whose plugin.yml the class loader holds. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		plugins.add(plugin);
		logger.info("[" + description.getName() + "] Enabling " + description.getFullName());
		try {
			plugin.setEnabled(true);
		} catch (Throwable ex) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + description.getFullName(), ex);
		}
		return plugin;
	}

	/** Lets scheduled tasks finish, then disables the plugins. */
	public void stop() {
		for (int i = 0; i < 20 * 60 * 10 && !tasks.isEmpty(); i++) {
			tick(1);
		}
		for (JavaPlugin plugin : plugins) {
			logger.info("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getFullName());
			plugin.setEnabled(false);
		}
	}

	/** The named player, who joins on first use. */
	public StandInPlayer player(String name) {
		StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		if (player == null) {
			player = new StandInPlayer(name, this);
			players.put(name.toLowerCase(Locale.ROOT), player);
			System.out.println(name + " joined the game");
		}
		return player;
	}

	/** One console line: a player's command, click or inventory, a host command, or a console command. */
	public void line(String line) {
		String[] words = line.trim().split(" ");
		if (words.length > 1 && words[1].startsWith("/")) {
			StandInPlayer player = player(words[0]);
			System.out.println(words[0] + " issued server command: " + line.trim().substring(words[0].length() + 1));
			dispatchCommand(player, line.trim().substring(words[0].length() + 2));
		} else if (words.length == 3 && words[1].equals("click")) {
			click(player(words[0]), Integer.parseInt(words[2]));
		} else if (words.length == 2 && words[1].equals("inv")) {
			System.out.println("[" + words[0] + "] inventory:" + ((StandInInventory) player(words[0]).getInventory()).describe());
		} else if (!words[0].isEmpty()) {
			dispatchCommand(console, line.trim());
		}
	}

	/** The player clicks a slot of the screen open before them; an uncancelled click takes the stack. */
	public void click(StandInPlayer player, int slot) {
		if (!player.hasScreenOpen()) {
			System.out.println("[" + player.getName() + "] has no screen open");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot);
		callEvent(event);
		Inventory screen = event.getView().getTopInventory();
		if (!event.isCancelled() && slot >= 0 && slot < screen.getSize() && screen.getItem(slot) != null) {
			player.getInventory().addItem(screen.getItem(slot));
			screen.setItem(slot, null);
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null && plugin.isEnabled()) {
				try {
					command.execute(sender, words[0], args);
				} catch (Throwable ex) {
					sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
					logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
							+ plugin.getDescription().getFullName(), ex);
				}
				return true;
			}
		}
		if (sender == console && hostCommand(words[0], args)) {
			return true;
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	/** op, perm, money and give: the host's own console commands. */
	private boolean hostCommand(String label, String[] args) {
		if (label.equals("op") && args.length == 1) {
			player(args[0]).op = true;
		} else if (label.equals("perm") && args.length == 2) {
			player(args[0]).permissions.add(args[1]);
		} else if (label.equals("money") && args.length == 2) {
			economy.setBalance(player(args[0]).getName(), Double.parseDouble(args[1]));
		} else if (label.equals("give") && (args.length == 2 || args.length == 3)) {
			Material material = Material.matchMaterial(args[1]);
			if (material == null) {
				console.sendMessage("Unknown item: " + args[1]);
				return true;
			}
			StandInPlayer player = player(args[0]);
			ItemStack stack = new ItemStack(material, args.length == 3 ? Integer.parseInt(args[2]) : 1);
			for (ItemStack rest : player.getInventory().addItem(stack).values()) {
				world.dropItem(player.getLocation(), rest);
			}
			console.sendMessage("Gave " + stack.getAmount() + " " + material + " to " + player.getName());
			return true;
		} else {
			return false;
		}
		console.sendMessage("Done: " + label + " " + String.join(" ", args));
		return true;
	}

	/** Advances the scheduler by the given number of ticks, 20 a second. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (!task.cancelled && task.nextRun <= currentTick) {
					try {
						task.runnable.run();
					} catch (Throwable ex) {
						logger.log(Level.WARNING, "Task #" + task.id + " generated an exception", ex);
					}
					task.nextRun += task.period;
					task.cancelled |= task.period <= 0;
				}
			}
			for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
				if (it.next().cancelled) {
					it.remove();
				}
			}
		}
	}

	private BukkitTask schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(++lastTaskId, runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		// The plugin argument is ignored here and in the other scheduling methods, so tasks are
		// not tied to a plugin; Bukkit cancels a plugin's tasks when that plugin is disabled.
		return schedule(task, 1, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		// A negative period becomes 1 here, so the task repeats every tick, while Bukkit's
		// scheduler runs such a task once; a zero period repeats every tick in both.
		return schedule(task, delay, Math.max(1, period));
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// getMethods finds only public methods, inherited ones included, and the plugin argument
		// is dropped; Bukkit also registers a listener's non-public declared handlers.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		// Handlers run in registration order. There is no sorting by EventPriority, and no
		// skipping of a cancelled event for handlers marked ignoreCancelled, both of which Bukkit
		// does.
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (ReflectiveOperationException ex) {
					logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), ex.getCause());
				}
			}
		}
	}

	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		// Only Economy is answered, with the in-memory economy; any other service gives null.
		return service == Economy.class ? new RegisteredServiceProvider<T>(service, service.cast(economy)) : null;
	}

	@Override
	public String getName() {
		return "StandIn";
	}

	@Override
	public String getVersion() {
		return "stand-in (MC: 1.14)";
	}

	@Override
	public boolean getOnlineMode() {
		// A fixed value here, not read from any server setting as Bukkit does.
		return true;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(players.values());
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name matches, and anyone ever made through player()
		// counts as online. Bukkit's lookup also falls back to the closest name that starts with
		// the given text.
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	@Override
	public int broadcastMessage(String message) {
		// Every player gets the message here; Bukkit sends a broadcast only to holders of the
		// bukkit.broadcast.user permission.
		for (StandInPlayer player : players.values()) {
			player.sendMessage(message);
		}
		System.out.println("[Broadcast] " + ChatColor.stripColor(message));
		return players.size();
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is not passed on, so the inventory does not keep it as its holder the way
		// Bukkit's inventories do.
		return new StandInInventory(size, title);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** The server console as a command sender: op, and what it receives is recorded and printed. */
	public static class Console implements ConsoleCommandSender {
		public final List<String> messages = new ArrayList<String>();

		@Override
		public void sendMessage(String message) {
			messages.add(ChatColor.stripColor(message));
			System.out.println(ChatColor.stripColor(message));
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}
	}

	private static class Task implements BukkitTask {
		final int id;
		final Runnable runnable;
		final long period;
		long nextRun;
		boolean cancelled;

		Task(int id, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	/** The console start: java -jar stand-in.jar plugin.jar... in a server folder. */
	public static void main(String[] args) throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		});
		StandInServer server = new StandInServer();
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, StandInServer.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (Exception ex) {
				server.logger.log(Level.WARNING, "Console input closed", ex);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis();
		for (;;) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line != null && line.trim().equals("stop")) {
				break;
			} else if (line != null) {
				server.line(line);
			} else {
				server.tick(1);
				nextTick += 50;
			}
		}
		server.stop();
		System.out.println("Server stopped");
		System.exit(0);
	}
}
