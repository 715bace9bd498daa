// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real server: it loads the mod as
// Forge does and plays typed lines as players' actions. The README lists the line forms.
package net.minecraft.server;

import com.priritix.strongauth.StrongAuth;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;
import net.minecraftforge.event.world.BlockEvent;

public class StandInServer {

    private final StrongAuth mod = new StrongAuth();
    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();
    private final Map<String, EntityPlayerMP> players = new LinkedHashMap<String, EntityPlayerMP>();
    private int connections;

    private final ICommandSender console = new ICommandSender() {
        @Override
        public String func_70005_c_() {
            return "Server";
        }

        @Override
        public void func_145747_a(ChatComponentText message) {
            System.out.println("[console] " + message);
        }
    };

    /** Starts the server: the mod's pre-init, then its server start. */
    public StandInServer() {
        // A command of the host's own, which the mod does not allow before login.
        commands.put("list", new CommandBase() {
            @Override
            public String func_71517_b() {
                return "list";
            }

            @Override
            public List<String> func_71514_a() {
                return null;
            }

            @Override
            public String func_71518_a(ICommandSender sender) {
                return "/list";
            }

            @Override
            public boolean func_71519_b(ICommandSender sender) {
                return true;
            }

            @Override
            public void func_71515_b(ICommandSender sender, String[] args) {
                sender.func_145747_a(new ChatComponentText("Online: " + players.keySet()));
            }
        });
        mod.preInit(new FMLPreInitializationEvent(new File("config", "strongauth.cfg")));
        mod.serverStarting(new FMLServerStartingEvent(commands));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                if (!server.handle(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("Bad line: " + e);
            }
        }
        server.stop();
    }

    /**
     * In this stub, stopping only posts the mod's server-stopping event and prints a line. A real
     * server also saves its worlds and disconnects players, and no PlayerLoggedOutEvent is posted
     * here.
     */
    public void stop() {
        mod.serverStopping(new FMLServerStoppingEvent());
        System.out.println("Server stopped");
    }

    public EntityPlayerMP player(String name) {
        return players.get(name);
    }

    /** Plays one typed line; returns false on "stop". */
    public boolean handle(String line) {
        String[] w = line.trim().split("\\s+");
        ICommandSender sender = "console".equals(w[0]) ? console : players.get(w[0]);
        if (w[0].equals("stop")) {
            return false;
        } else if (w[0].equals("join") && w.length > 1) {
            join(w);
        } else if (w[0].equals("tick")) {
            tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
        } else if (sender != null && w.length > 1 && w[1].startsWith("/")) {
            command(sender, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
        } else if (sender instanceof EntityPlayerMP && w.length > 1) {
            act((EntityPlayerMP) sender, w);
        } else if (!w[0].isEmpty()) {
            System.out.println("Unknown line: " + line);
        }
        return true;
    }

    /** "join NAME [X Y Z]", at 0 64 0 by default. */
    private void join(String[] w) {
        String name = w[1];
        final EntityPlayerMP player = new EntityPlayerMP(name);
        player.field_70163_u = 64;
        if (w.length > 4) {
            moveTo(player, w);
        }
        // One item to toss.
        player.field_71071_by.func_70441_a(new ItemStack());
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 50000 + ++connections);
        player.field_71135_a = new NetHandlerPlayServer(new NetworkManager(address), player,
                new Runnable() {
                    @Override
                    public void run() {
                        disconnect(player);
                    }
                });
        players.put(name, player);
        System.out.println(name + " joined from " + address);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Sets the position from words 2 to 4 of the line, as a client's movement would. */
    private static void moveTo(EntityPlayerMP player, String[] w) {
        player.field_70165_t = Double.parseDouble(w[2]);
        player.field_70163_u = Double.parseDouble(w[3]);
        player.field_70161_v = Double.parseDouble(w[4]);
    }

    private void disconnect(EntityPlayerMP player) {
        if (players.remove(player.func_70005_c_()) == player) {
            System.out.println(player.func_70005_c_() + " left");
            FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (EntityPlayerMP player : new ArrayList<EntityPlayerMP>(players.values())) {
                for (TickEvent.Phase phase : TickEvent.Phase.values()) {
                    // A player kicked in this tick gets no more of it.
                    if (players.get(player.func_70005_c_()) == player) {
                        FMLCommonHandler.instance().bus().post(
                                new TickEvent.PlayerTickEvent(phase, player));
                    }
                }
            }
        }
    }

    private void command(ICommandSender sender, String name, String[] args) {
        ICommand command = commands.get(name);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Unknown command: /" + name));
        } else if (MinecraftForge.EVENT_BUS.post(new CommandEvent(command, sender))) {
            return;
        } else if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("You do not have permission to use /" + name));
        } else {
            command.func_71515_b(sender, args);
        }
    }

    private void act(EntityPlayerMP player, String[] w) {
        String name = player.func_70005_c_();
        Event event;
        switch (w[1]) {
            case "say":
                if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player))) {
                    System.out.println("<" + name + "> "
                            + String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
                }
                return;
            case "move":
                moveTo(player, w);
                return;
            case "open":
                player.field_71070_bA = new Container();
                System.out.println(name + " opened a chest");
                return;
            case "quit":
                disconnect(player);
                return;
            case "break":
                event = new BlockEvent.BreakEvent(player);
                break;
            case "place":
                event = new BlockEvent.PlaceEvent(player);
                break;
            case "multiplace":
                event = new BlockEvent.MultiPlaceEvent(player);
                break;
            case "interact":
                event = new PlayerInteractEvent(player);
                break;
            case "use":
                event = new PlayerUseItemEvent.Start(player);
                break;
            case "attack":
                event = new AttackEntityEvent(player);
                break;
            case "attacked":
                event = new LivingAttackEvent(player);
                break;
            case "hurt":
                event = new LivingHurtEvent(player, new DamageSource(null));
                break;
            case "hit":
                event = new LivingHurtEvent(players.get(w[2]), new DamageSource(player));
                break;
            case "toss":
                // The stack leaves the inventory before the event, as it does in the game.
                event = new ItemTossEvent(new EntityItem(player.field_71071_by.items.remove(0)), player);
                break;
            case "pickup":
                event = new EntityItemPickupEvent(player);
                break;
            case "drops":
                event = new PlayerDropsEvent(player);
                break;
            case "bucket":
                event = new FillBucketEvent(player);
                break;
            default:
                System.out.println("Unknown action: " + w[1]);
                return;
        }
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        System.out.println(name + " " + w[1] + ": " + (cancelled ? "cancelled" : "allowed")
                + (event instanceof ItemTossEvent
                        ? ", inventory holds " + player.field_71071_by.items.size() + " item(s)" : ""));
    }
}
